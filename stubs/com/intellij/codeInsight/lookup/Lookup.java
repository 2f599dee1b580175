// Stand-in for the host platform's completion list contract.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiFile;

import java.util.List;

public interface Lookup extends UserDataHolder {
  char NORMAL_SELECT_CHAR = '\n';
  char REPLACE_SELECT_CHAR = '\t';

  Editor getEditor();
  Project getProject();
  PsiFile getPsiFile();
  int getLookupStart();
  LookupElement getCurrentItem();
  List<LookupElement> getItems();
  String itemPattern(LookupElement element);
  void addLookupListener(LookupListener listener);
  void removeLookupListener(LookupListener listener);
  boolean isCompletion();
  boolean isFocused();
}
