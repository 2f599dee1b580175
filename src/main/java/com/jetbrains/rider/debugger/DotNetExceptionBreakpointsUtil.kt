/*
 * Switches whether a .NET exception breakpoint stops execution, keyed by its exception type name,
 * and notifies the user when that changes. Both public functions defer their work to the
 * application's invokeLater queue and look up the first DotNetExceptionBreakpointType breakpoint
 * whose properties name that type. muteException creates such a breakpoint in a write action when
 * none exists and sets its suspend policy to NONE; unmuteException only changes an existing one to
 * ALL. A notification appears only when the policy actually changes.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.Computable
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.SuspendPolicy
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.impl.XDebuggerManagerImpl
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil
import com.jetbrains.rider.debugger.breakpoint.DotNetExceptionBreakpointProperties
import com.jetbrains.rider.debugger.breakpoint.DotNetExceptionBreakpointType
import com.jetbrains.rider.util.idea.getApplication

fun muteException(type: String, project: Project) {
  getApplication().invokeLater {
    val breakpointManager = XDebuggerManager.getInstance(project).breakpointManager
    // If no DotNetExceptionBreakpointType is registered, muting does nothing.
    val exceptionBreakpointType = XBreakpointUtil.breakpointTypes()
      .filterIsInstance<DotNetExceptionBreakpointType>()
      .firstOrNull() ?: return@invokeLater
    // Matching is exact string equality on the exception name; when several breakpoints match,
    // only the first is changed.
    var breakpoint = breakpointManager.getBreakpoints(DotNetExceptionBreakpointType::class.java)
      .firstOrNull { (it.properties as DotNetExceptionBreakpointProperties).exception == type }

    if (breakpoint == null)
    {
      // Adding a breakpoint changes project state, so it runs inside a write action; the new
      // properties take the type string for both of their first two arguments.
      breakpoint = getApplication().runWriteAction(Computable<XBreakpoint<DotNetExceptionBreakpointProperties>> {
        breakpointManager.addBreakpoint(exceptionBreakpointType, DotNetExceptionBreakpointProperties(type, type, false))
      })
    }
    // A breakpoint already at NONE is left alone and no notification is shown, so repeated mutes
    // stay silent.
    if (breakpoint!!.suspendPolicy != SuspendPolicy.NONE) {
      breakpoint.suspendPolicy = SuspendPolicy.NONE
      showSuspendPolicyNotification(type, project, true)
    }
  }
}

fun unmuteException(type: String, project: Project) {
  getApplication().invokeLater {
    val breakpointManager = XDebuggerManager.getInstance(project).breakpointManager
    // Unmuting never creates a breakpoint, so an exception type with no breakpoint is ignored.
    val breakpoint = breakpointManager.getBreakpoints(DotNetExceptionBreakpointType::class.java)
      .firstOrNull { (it.properties as DotNetExceptionBreakpointProperties).exception == type } ?: return@invokeLater

    if (breakpoint.suspendPolicy != SuspendPolicy.ALL) {
      breakpoint.suspendPolicy = SuspendPolicy.ALL
      showSuspendPolicyNotification(type, project, false)
    }
  }
}

@Suppress("DEPRECATION")
private fun showSuspendPolicyNotification(exceptionType: String, project: Project, suspendDisabled: Boolean) {
  // The message names the exception type and says "disabled" when muting or "enabled" when
  // unmuting, and is shown as an info notification in the given project.
  XDebuggerManagerImpl.NOTIFICATION_GROUP.createNotification(
    "Exception breakpoint '${exceptionType}' - ${if (suspendDisabled) "disabled" else "enabled"} 'Suspend' option",
    MessageType.INFO).notify(project)
}
