// Stand-in for the host platform's Pause action of the debugger.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;

public class PauseAction extends XDebuggerActionBase {
    private final DebuggerActionHandler myHandler = new XDebuggerSuspendedActionHandler() {
        protected void perform(XDebugSession session, DataContext dataContext) { session.pause(); }
        // Unlike the platform, this does not check whether the debug process supports pausing.
        protected boolean isEnabled(XDebugSession session, DataContext dataContext) { return !session.isStopped() && !session.isPaused(); }
    };
    protected DebuggerActionHandler getHandler() { return myHandler; }
}
