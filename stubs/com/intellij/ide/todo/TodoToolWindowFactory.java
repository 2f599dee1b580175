// Stand-in for the host platform's TODO tool window factory: the window shows the project's TODO view.
package com.intellij.ide.todo;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

public class TodoToolWindowFactory implements ToolWindowFactory {
  @Override public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    ServiceManager.getService(project, TodoView.class).initToolWindow(toolWindow);
  }
}
