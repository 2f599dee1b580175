// Stand-in for the host platform's debugger action handler.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

public abstract class DebuggerActionHandler {
    public abstract void perform(Project project, AnActionEvent event);
    public abstract boolean isEnabled(Project project, AnActionEvent event);
}
