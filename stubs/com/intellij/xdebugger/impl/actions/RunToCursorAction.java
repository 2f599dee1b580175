// Stand-in for the host platform's Run to Cursor action of the debugger.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;

public class RunToCursorAction extends XDebuggerActionBase {
    private final DebuggerActionHandler myHandler = new XDebuggerSuspendedActionHandler() {
        protected void perform(XDebugSession session, DataContext dataContext) { XSourcePosition p = com.intellij.xdebugger.impl.XDebuggerUtilImpl.getCaretPosition(session.getProject(), dataContext); if (p != null) session.runToPosition(p, false); }
    };
    protected DebuggerActionHandler getHandler() { return myHandler; }
}
