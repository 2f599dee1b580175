// Stand-in for the host platform's tool window with its id.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindow;

public interface ToolWindowEx extends ToolWindow {
  String getId();
  /** The window's own actions, shown in its title. */
  void setTitleActions(com.intellij.openapi.actionSystem.AnAction... actions);
}
