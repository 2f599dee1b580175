// Stand-in for the host platform's file-local inspection: finds problems in one file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

public abstract class LocalInspectionTool {
  public abstract String getShortName();
  public String getDisplayName() { return getShortName(); }
  public String getID() { return getShortName(); }
  public ProblemDescriptor[] checkFile(PsiFile file, boolean isOnTheFly) { return null; }
}
