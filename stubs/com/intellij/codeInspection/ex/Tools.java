// Stand-in for the host platform's per-profile states of one inspection.
package com.intellij.codeInspection.ex;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface Tools {
  InspectionToolWrapper<?, ?> getInspectionTool(PsiElement element);
  String getShortName();
  InspectionToolWrapper<?, ?> getTool();
  List<ScopeToolState> getTools();
  void collectTools(List<ScopeToolState> result);
  ScopeToolState getDefaultState();
  boolean isEnabled();
  boolean isEnabled(PsiElement element);
}
