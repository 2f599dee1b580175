// Stand-in for the host platform's refresh listener.
package com.intellij.openapi.vfs;

public interface VirtualFileManagerListener {
  default void beforeRefreshStart(boolean asynchronous) { }

  default void afterRefreshFinish(boolean asynchronous) { }
}
