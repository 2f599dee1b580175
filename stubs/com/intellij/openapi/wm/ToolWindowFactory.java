// Stand-in for the host platform's factory filling a tool window registered in the plugin descriptor.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);
  default void init(ToolWindow window) { }
  default boolean shouldBeAvailable(Project project) { return true; }
  default boolean isDoNotActivateOnStart() { return false; }
}
