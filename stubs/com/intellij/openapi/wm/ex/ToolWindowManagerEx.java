// Stand-in for the host platform's extended tool window registry.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

public abstract class ToolWindowManagerEx extends ToolWindowManager {
  public static ToolWindowManagerEx getInstanceEx(Project project) { return getInstance(project); }
  public static ToolWindowManagerEx getInstance(Project project) { return (ToolWindowManagerEx)ToolWindowManager.getInstance(project); }
  public abstract void hideToolWindow(String id, boolean hideSide);
}
