// Stand-in for the host platform's project view test helper.
package com.intellij.testFramework;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.project.Project;

public class ProjectViewTestUtil {
  /** Creates the project's view with its current pane (from the pane extensions) ready to use. */
  public static void setupImpl(Project project, boolean loadPaneExtensions) {
    ProjectView view = ProjectView.getInstance(project);
    if (view != null && loadPaneExtensions) view.getCurrentProjectViewPane();
  }
}
