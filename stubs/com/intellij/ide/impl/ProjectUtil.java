// Stand-in for the host platform's project helpers: closing a project and disposing it.
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;

public class ProjectUtil {
  public static boolean closeAndDispose(Project project) {
    if (!ProjectManager.getInstance().closeProject(project)) return false;
    if (!project.isDisposed()) Disposer.dispose(project);
    return true;
  }
}
