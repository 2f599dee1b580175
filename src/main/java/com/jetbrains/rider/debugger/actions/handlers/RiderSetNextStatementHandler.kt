/*
 * Lets a .NET debug session jump execution to the caret line. The action is enabled only if the
 * base handler allows it, a caret position exists and the debug process reports that the next
 * statement can be set.
 */
package com.jetbrains.rider.debugger.actions.handlers

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.impl.XDebuggerUtilImpl
import com.intellij.xdebugger.impl.actions.XDebuggerSuspendedActionHandler
import com.jetbrains.rider.debugger.DotNetDebugProcess

class RiderSetNextStatementHandler : XDebuggerSuspendedActionHandler() {

    override fun isEnabled(session: XDebugSession, dataContext: DataContext): Boolean {
        if (!super.isEnabled(session, dataContext)) return false

        // With no caret position, such as when no editor is focused, there is no target line, so
        // the action is disabled.
        val caretPosition = XDebuggerUtilImpl.getCaretPosition(session.project, dataContext)
        if (caretPosition == null) return false

        val debugProcess = session.debugProcess
        if (debugProcess is DotNetDebugProcess) return debugProcess.canSetNextStatement()

        return false
    }

    override fun perform(session: XDebugSession, dataContext: DataContext) {
        // The process type and caret are checked again here, and the call returns quietly if
        // either is missing.
        val debugProcess = session.debugProcess as? DotNetDebugProcess ?: return
        val caretPosition = XDebuggerUtilImpl.getCaretPosition(session.project, dataContext) ?: return
        debugProcess.setNextStatement(caretPosition)
    }
}
