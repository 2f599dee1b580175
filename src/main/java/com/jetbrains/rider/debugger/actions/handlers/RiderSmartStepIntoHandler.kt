/*
 * Hands Smart Step Into for .NET sessions to RiderSmartStepIntoUtils. It only checks that the
 * session is suspended and the process is a DotNetDebugProcess.
 */
package com.jetbrains.rider.debugger.actions.handlers

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.impl.actions.handlers.XDebuggerSmartStepIntoHandler
import com.jetbrains.rider.debugger.DotNetDebugProcess
import com.jetbrains.rider.debugger.actions.utils.RiderSmartStepIntoUtils

class RiderSmartStepIntoHandler : XDebuggerSmartStepIntoHandler() {

    override fun isEnabled(session: XDebugSession, dataContext: DataContext?): Boolean {
        return session.isSuspended && session.debugProcess is DotNetDebugProcess
    }

    override fun perform(session: XDebugSession, dataContext: DataContext?) {
        // The data context is not used; the helper works from the session alone.
        RiderSmartStepIntoUtils.tryExecuteSmartStepIntoWithDebugger(session)
    }
}
