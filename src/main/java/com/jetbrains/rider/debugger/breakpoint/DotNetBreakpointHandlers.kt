/*
 * Connects the debugger session's breakpoints to DotNetDebugProcess through two handlers. Each is
 * bound to one breakpoint type class, so the session routes only breakpoints of that type to it.
 * Every register and unregister call is forwarded straight to the process's matching method, and
 * the handlers keep no state of their own.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.rider.debugger.DotNetDebugProcess

/** Hands the session's line breakpoints to the debug process, which sends them to the worker. */
class DotNetLineBreakpointHandler(private val process: DotNetDebugProcess)
    : XBreakpointHandler<XLineBreakpoint<DotNetLineBreakpointProperties>>(DotNetLineBreakpointType::class.java) {
    /**
     * Runs when the session adds or enables a line breakpoint of DotNetLineBreakpointType. The
     * process's result is returned as is.
     */
    override fun registerBreakpoint(breakpoint: XLineBreakpoint<DotNetLineBreakpointProperties>) = process.registerLineBreakpoint(breakpoint)
    /**
     * The temporary flag is not passed on, so the process gets the same call whether or not the
     * removal is temporary.
     */
    override fun unregisterBreakpoint(breakpoint: XLineBreakpoint<DotNetLineBreakpointProperties>, temporary: Boolean) = process.unregisterLineBreakpoint(breakpoint)
}

/** Hands the session's exception breakpoints to the debug process. */
class DotNetExceptionBreakpointHandler(private val process: DotNetDebugProcess)
    : XBreakpointHandler<XBreakpoint<DotNetExceptionBreakpointProperties>>(DotNetExceptionBreakpointType::class.java) {
    /**
     * Receives only breakpoints of DotNetExceptionBreakpointType, because of the class given to
     * the base constructor.
     */
    override fun registerBreakpoint(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>) = process.registerExceptionBreakpoint(breakpoint)
    /**
     * As with line breakpoints, temporary removals reach the process as ordinary unregistrations.
     */
    override fun unregisterBreakpoint(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>, temporary: Boolean) = process.unregisterExceptionBreakpoint(breakpoint)
}
