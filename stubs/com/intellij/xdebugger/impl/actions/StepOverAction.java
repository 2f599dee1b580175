// Stand-in for the host platform's Step Over action.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.XDebugSession;

public class StepOverAction extends XDebuggerActionBase {
    private final DebuggerActionHandler myHandler = new XDebuggerSuspendedActionHandler() {
        protected void perform(XDebugSession session, DataContext dataContext) { session.stepOver(false); }
    };
    protected DebuggerActionHandler getHandler() { return myHandler; }
}
