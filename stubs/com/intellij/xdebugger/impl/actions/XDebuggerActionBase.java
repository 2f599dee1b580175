// Stand-in for the host platform's debugger action base.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public abstract class XDebuggerActionBase extends AnAction {
    protected abstract DebuggerActionHandler getHandler();
    public void actionPerformed(AnActionEvent e) {
        if (e.getProject() != null && getHandler().isEnabled(e.getProject(), e)) getHandler().perform(e.getProject(), e);
    }
    public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null && getHandler().isEnabled(e.getProject(), e)); }
}
