// Stand-in for the host platform's file search scope.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class GlobalSearchScope {
  private final Project project;

  protected GlobalSearchScope(Project project) { this.project = project; }

  public Project getProject() { return project; }
  public abstract boolean contains(VirtualFile file);
  public String getDisplayName() { return "Scope"; }
  public int compare(VirtualFile file1, VirtualFile file2) { return 0; }
  public boolean isSearchInModuleContent(com.intellij.openapi.module.Module aModule) { return true; }
  public boolean isSearchInLibraries() { return false; }

  public static GlobalSearchScope allScope(Project project) {
    // This scope leaves isSearchInLibraries false, unlike the platform's all scope, which includes
    // libraries.
    return new GlobalSearchScope(project) {
      public boolean contains(VirtualFile file) { return true; }
      public String getDisplayName() { return "All Places"; }
    };
  }

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project) {
      // Here membership is only a path-prefix test on the base path, while the platform checks the
      // project's content roots and exclusions.
      public boolean contains(VirtualFile file) {
        String base = project.getBasePath();
        return base != null && file.getPath().startsWith(base);
      }
      public String getDisplayName() { return "Project Files"; }
    };
  }
}
