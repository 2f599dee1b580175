/*
 * Defines Rider's debugger actions. The stepping and run-to-cursor actions share a base class that
 * wraps a lambda in a suspended-session handler, so each one only states the session call it
 * makes. Smart step into, set next statement and mark object delegate to their own handlers, and
 * pause has its own enabled rule. Actions that also implement RiderDebuggerMethodRangeBasedAction
 * carry that interface's caret-position check.
 */
package com.jetbrains.rider.debugger.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.impl.XDebuggerUtilImpl
import com.intellij.xdebugger.impl.actions.DebuggerActionHandler
import com.intellij.xdebugger.impl.actions.XDebuggerActionBase
import com.intellij.xdebugger.impl.actions.XDebuggerSuspendedActionHandler
import com.jetbrains.rider.debugger.actions.handlers.RiderMarkObjectHandler
import com.jetbrains.rider.debugger.actions.handlers.RiderSetNextStatementHandler
import com.jetbrains.rider.debugger.actions.handlers.RiderSmartStepIntoHandler

/** A debugger action whose handler runs one step of the current session while it is suspended. */
abstract class RiderSuspendedSessionAction(private val step: (XDebugSession, DataContext) -> Unit) : XDebuggerActionBase() {
    /**
     * The handler is made once per action instance, and enabling follows
     * XDebuggerSuspendedActionHandler's default.
     */
    private val handler = object : XDebuggerSuspendedActionHandler() {
        override fun perform(session: XDebugSession, dataContext: DataContext) = step(session, dataContext)
    }
    override fun getHandler(): DebuggerActionHandler = handler
}

class RiderStepIntoAction : RiderSuspendedSessionAction({ session, _ -> session.stepInto() }), RiderDebuggerMethodRangeBasedAction
class RiderForceStepIntoAction : RiderSuspendedSessionAction({ session, _ -> session.forceStepInto() }), RiderDebuggerMethodRangeBasedAction
/**
 * stepOver(true) is the forced variant, which ignores breakpoints along the way.
 */
class RiderForceStepOverAction : RiderSuspendedSessionAction({ session, _ -> session.stepOver(true) }), RiderDebuggerMethodRangeBasedAction
/**
 * Unlike the other stepping actions here, step out has no method-range check.
 */
class RiderStepOutAction : RiderSuspendedSessionAction({ session, _ -> session.stepOut() })
/**
 * Nothing happens when the data context has no caret position. The false argument means
 * breakpoints on the way still stop execution, while the forced variant below passes true to
 * ignore them.
 */
class RiderRunToCursorAction : RiderSuspendedSessionAction({ session, context ->
    XDebuggerUtilImpl.getCaretPosition(session.project, context)?.let { session.runToPosition(it, false) }
}), RiderDebuggerMethodRangeBasedAction
class RiderForceRunToCursorAction : RiderSuspendedSessionAction({ session, context ->
    XDebuggerUtilImpl.getCaretPosition(session.project, context)?.let { session.runToPosition(it, true) }
}), RiderDebuggerMethodRangeBasedAction

class RiderSmartStepIntoAction : XDebuggerActionBase() {
    private val handler = RiderSmartStepIntoHandler()
    override fun getHandler(): DebuggerActionHandler = handler
}

class RiderSetNextStatementAction : XDebuggerActionBase() {
    private val handler = RiderSetNextStatementHandler()
    override fun getHandler(): DebuggerActionHandler = handler
}

class RiderMarkObjectAction : XDebuggerActionBase() {
    private val handler = RiderMarkObjectHandler()
    override fun getHandler(): DebuggerActionHandler = handler
}

/** Pause is available while the session runs, not while it is suspended. */
class RiderPauseAction : XDebuggerActionBase() {
    private val handler = object : XDebuggerSuspendedActionHandler() {
        // This overrides the suspended handler's rule, so pause is enabled while the session runs
        // and has not stopped.
        override fun isEnabled(session: XDebugSession, dataContext: DataContext) = !session.isStopped && !session.isPaused
        override fun perform(session: XDebugSession, dataContext: DataContext) = session.pause()
    }
    override fun getHandler(): DebuggerActionHandler = handler
}
