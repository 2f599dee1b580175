// Stand-in for the host platform's index of the directories of a project: whether a file lies in the project's content.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

public class DirectoryIndex {
  private final Project myProject;

  public DirectoryIndex(Project project) { myProject = project; }

  public static DirectoryIndex getInstance(Project project) { return new DirectoryIndex(project); }

  public boolean isInProject(VirtualFile file) { return file != null && ProjectFileIndex.getInstance(myProject).isInContent(file); }
}
