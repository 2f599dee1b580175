// Stand-in for the host platform's project view: panes from the projectViewPane extensions, created on first use, one of them current.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectViewImpl extends ProjectView {
  private final Project myProject;
  private Map<String, AbstractProjectViewPane> myPanes;
  /**
   * Unlike the platform project view, this stub does not save the current pane between sessions.
   */
  private String myCurrentViewId;

  /** Registers the Project tool window, which shows the current pane. */
  public ProjectViewImpl(Project project, FileEditorManager fileEditorManager, ToolWindowManagerEx toolWindowManager) {
    myProject = project;
    com.intellij.openapi.wm.ToolWindow window = toolWindowManager.registerToolWindow(com.intellij.openapi.wm.ToolWindowId.PROJECT_VIEW, false, com.intellij.openapi.wm.ToolWindowAnchor.LEFT, project, true);
    ((com.intellij.openapi.wm.impl.ToolWindowImpl)window).setContentInitializer(() -> {
      AbstractProjectViewPane pane = getCurrentProjectViewPane();
      if (pane != null) window.getContentManager().addContent(com.intellij.ui.content.ContentFactory.SERVICE.getInstance().createContent(pane.createComponent(), "", false));
    });
  }

  private synchronized Map<String, AbstractProjectViewPane> panes() {
    if (myPanes == null) {
      myPanes = new LinkedHashMap<>();
      AbstractProjectViewPane best = null;
      for (AbstractProjectViewPane pane : AbstractProjectViewPane.EP_NAME.getExtensions(myProject)) {
        myPanes.put(pane.getId(), pane);
        Disposer.register(myProject, pane);
        if (best == null || pane.getWeight() < best.getWeight()) best = pane;
      }
      if (myCurrentViewId == null && best != null) myCurrentViewId = best.getId();
    }
    return myPanes;
  }

  @Override public AbstractProjectViewPane getProjectViewPaneById(String id) {
    AbstractProjectViewPane pane = panes().get(id);
    if (pane != null) pane.createComponent();
    return pane;
  }

  @Override public AbstractProjectViewPane getCurrentProjectViewPane() {
    String id = getCurrentViewId();
    return id == null ? null : getProjectViewPaneById(id);
  }

  @Override public String getCurrentViewId() {
    panes();
    return myCurrentViewId;
  }

  @Override public void changeView(String viewId) {
    if (panes().containsKey(viewId)) myCurrentViewId = viewId;
  }

  @Override public void select(Object element, VirtualFile file, boolean requestFocus) {
    AbstractProjectViewPane pane = getCurrentProjectViewPane();
    if (pane != null) pane.select(element, file, requestFocus);
  }

  @Override public boolean isShowMembersOptionSupported() { return true; }
}
