// Stand-in for the host platform's project view: the panes of a project and the one shown.
package com.intellij.ide.projectView;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class ProjectView {
  public static ProjectView getInstance(Project project) { return project.getComponent(ProjectView.class); }

  public abstract AbstractProjectViewPane getProjectViewPaneById(String id);
  public abstract AbstractProjectViewPane getCurrentProjectViewPane();
  public abstract String getCurrentViewId();
  public abstract void changeView(String viewId);
  public abstract void select(Object element, VirtualFile file, boolean requestFocus);
  public abstract boolean isShowMembersOptionSupported();
}
