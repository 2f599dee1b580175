// Stand-in for the host platform's main frame window.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.IdeFrameEx;

import javax.swing.*;

public class IdeFrameImpl extends JFrame implements IdeFrameEx {
  private Project myProject;
  public IdeFrameImpl() { super(); }
  @Override public Project getProject() { return myProject; }
  public void setProject(Project project) { myProject = project; }
  @Override public JComponent getComponent() { return getRootPane(); }
  @Override public boolean isInFullScreen() { return getExtendedState() == MAXIMIZED_BOTH && isUndecorated(); }
}
