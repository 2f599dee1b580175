// Stand-in for the host platform's project open/close listener.
package com.intellij.openapi.project;

public interface ProjectManagerListener {
  default void projectOpened(Project project) { }

  default void projectClosed(Project project) { }

  default void projectClosing(Project project) { }
}
