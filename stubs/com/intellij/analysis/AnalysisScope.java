// Stand-in for the host platform's analysis scope: a named set of files of a project.
package com.intellij.analysis;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnalysisScope {
  protected final Project myProject;
  private final List<VirtualFile> files;
  private final String displayName;

  public AnalysisScope(Project project, Collection<VirtualFile> files, String displayName) {
    myProject = project;
    this.files = new ArrayList<>(files);
    this.displayName = displayName;
  }

  public Project getProject() { return myProject; }
  public List<VirtualFile> getFiles() { return files; }
  public boolean contains(VirtualFile file) { return files.contains(file); }
  public String getDisplayName() { return displayName; }

  /** Visits the element of every file in the scope that has one. */
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    com.intellij.psi.PsiManager manager = com.intellij.psi.PsiManager.getInstance(myProject);
    for (VirtualFile file : files) {
      com.intellij.psi.PsiFile psiFile = manager.findFile(file);
      if (psiFile != null) visitor.visitFile(psiFile);
    }
  }
  public String toString() { return displayName; }
}
