// Stand-in for the host platform's main frame window: it provides its project to the data context of what it holds.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.IdeFrameEx;

import javax.swing.*;

public class IdeFrameImpl extends JFrame implements IdeFrameEx, DataProvider {
  private Project myProject;
  public IdeFrameImpl() { super(); }
  @Override public Project getProject() { return myProject; }
  public void setProject(Project project) { myProject = project; }
  @Override public JComponent getComponent() { return getRootPane(); }
  @Override public Object getData(String dataId) { return CommonDataKeys.PROJECT.is(dataId) && myProject != null && !myProject.isDisposed() ? myProject : null; }
  @Override public boolean isInFullScreen() { return getExtendedState() == MAXIMIZED_BOTH && isUndecorated(); }
}
