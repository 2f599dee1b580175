// Stand-in for the host platform's View Breakpoints action: the breakpoints dialog, the line breakpoint at the editor's caret line chosen in it.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.impl.breakpoints.ui.BreakpointsDialog;

public class ViewBreakpointsAction extends AnAction {
    public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null); }

    public void actionPerformed(AnActionEvent e) {
        if (e.getProject() != null) new BreakpointsDialog(e.getProject(), ToggleLineBreakpointAction.breakpointAtCaret(e)).show();
    }
}
