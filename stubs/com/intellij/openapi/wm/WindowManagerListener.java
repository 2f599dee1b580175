// Stand-in for the host platform's listener of project frames being created and released.
package com.intellij.openapi.wm;

import java.util.EventListener;

public interface WindowManagerListener extends EventListener {
  default void frameCreated(IdeFrame frame) { }
  default void beforeFrameReleased(IdeFrame frame) { }
}
