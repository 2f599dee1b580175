/*
 * Wraps each stack of the worker's execution context in a DotNetExecutionStack and picks one as
 * active. The active stack is the one whose thread id matches activeThreadId, or the first stack
 * when none matches. getExecutionStacks lists it first and the rest in their original order.
 */
package com.jetbrains.rider.debugger

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XSuspendContext
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.util.lifetime.Lifetime

/** The worker's execution context as the session sees it: one stack per thread, the active thread first. */
class DotNetSuspendContext(session: XDebugSession, val executionContextProxy: ExecutionContextProxy, val lifetime: Lifetime) : XSuspendContext() {
    private val stacks = executionContextProxy.stacks.map { DotNetExecutionStack(session, executionContextProxy, it, lifetime) }
    /**
     * This is null only when the context has no stacks at all.
     */
    private val activeStack = stacks.firstOrNull { it.stackProxy.threadId == executionContextProxy.activeThreadId } ?: stacks.firstOrNull()

    override fun getActiveExecutionStack(): XExecutionStack? = activeStack

    override fun getExecutionStacks(): Array<XExecutionStack> =
        (listOfNotNull(activeStack) + stacks.filter { it !== activeStack }).toTypedArray()
}
