// Stand-in for the host platform's extended frame manager.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WindowManager;

public abstract class WindowManagerEx extends WindowManager {
  public static WindowManagerEx getInstanceEx() { return (WindowManagerEx)WindowManager.getInstance(); }
  /** Creates (and shows, unless headless) the frame of an opened project. */
  public abstract IdeFrame allocateFrame(Project project);
  /** Closes the frame of a project that is being closed. */
  public abstract void releaseFrame(IdeFrame frame);
}
