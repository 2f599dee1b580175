// Stand-in for the host platform's Smart Step Into action of the debugger.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;

public class SmartStepIntoAction extends XDebuggerActionBase {
    private final DebuggerActionHandler myHandler = new XDebuggerSuspendedActionHandler() {
        protected void perform(XDebugSession session, DataContext dataContext) { session.stepInto(); }
    };
    protected DebuggerActionHandler getHandler() { return myHandler; }
}
