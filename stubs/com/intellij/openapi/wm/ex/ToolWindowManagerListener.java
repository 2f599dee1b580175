// Stand-in for the host platform's listener of tool window registrations and state changes.
package com.intellij.openapi.wm.ex;

import java.util.EventListener;

public interface ToolWindowManagerListener extends EventListener {
  default void toolWindowRegistered(String id) { }
  default void stateChanged() { }
}
