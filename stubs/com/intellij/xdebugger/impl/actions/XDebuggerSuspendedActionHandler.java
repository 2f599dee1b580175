// Stand-in for the host platform's handler of actions available while suspended.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

public abstract class XDebuggerSuspendedActionHandler extends DebuggerActionHandler {
    protected abstract void perform(XDebugSession session, DataContext dataContext);
    protected boolean isEnabled(XDebugSession session, DataContext dataContext) { return session.isSuspended(); }

    public void perform(Project project, AnActionEvent event) {
        XDebugSession session = XDebuggerManager.getInstance(project).getCurrentSession();
        if (session != null) perform(session, event.getDataContext());
    }
    public boolean isEnabled(Project project, AnActionEvent event) {
        XDebugSession session = project == null ? null : XDebuggerManager.getInstance(project).getCurrentSession();
        return session != null && isEnabled(session, event.getDataContext());
    }
}
