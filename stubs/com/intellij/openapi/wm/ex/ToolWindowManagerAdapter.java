// Stand-in for the host platform's empty tool window manager listener.
package com.intellij.openapi.wm.ex;

public class ToolWindowManagerAdapter implements ToolWindowManagerListener {
  @Override public void toolWindowRegistered(String id) { }
  @Override public void stateChanged() { }
}
