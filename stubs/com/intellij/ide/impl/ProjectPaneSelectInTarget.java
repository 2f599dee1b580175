// Stand-in for the host platform's select-in target that shows a file in a project view pane.
package com.intellij.ide.impl;

import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectPaneSelectInTarget implements SelectInTarget {
  protected final Project myProject;

  public ProjectPaneSelectInTarget(Project project) { myProject = project; }

  @Override public boolean canSelect(SelectInContext context) {
    VirtualFile file = context.getVirtualFile();
    return file != null && file.isValid();
  }

  @Override public void selectIn(SelectInContext context, boolean requestFocus) {
    select(myProject, context.getVirtualFile(), getMinorViewId(), null, context.getVirtualFile(), requestFocus);
  }

  @Override public String getMinorViewId() { return "ProjectPane"; }

  /** Makes the pane current and selects the element (else the file) in it. */
  public static void select(Project project, Object toSelect, String viewId, String subviewId, VirtualFile file, boolean requestFocus) {
    ProjectView view = ProjectView.getInstance(project);
    if (view == null) return;
    view.changeView(viewId);
    AbstractProjectViewPane pane = view.getProjectViewPaneById(viewId);
    if (pane != null) pane.select(toSelect, file, requestFocus);
  }
}
