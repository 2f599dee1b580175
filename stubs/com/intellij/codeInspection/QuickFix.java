// Stand-in for the host platform's quick fix contract.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface QuickFix<D extends ProblemDescriptor> {
  String getFamilyName();
  void applyFix(Project project, D descriptor);
}
