// Stand-in for the host platform's Resume Program action.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.XDebugSession;

public class ResumeAction extends XDebuggerActionBase {
    private final DebuggerActionHandler myHandler = new XDebuggerSuspendedActionHandler() {
        protected void perform(XDebugSession session, DataContext dataContext) { session.resume(); }
    };
    protected DebuggerActionHandler getHandler() { return myHandler; }
}
