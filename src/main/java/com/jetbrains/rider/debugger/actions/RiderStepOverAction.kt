/*
 * Adds a method-range-based enabled check to the platform Step Over action, so it is available
 * only when the caret position qualifies.
 */
package com.jetbrains.rider.debugger.actions

import com.intellij.openapi.util.TextRange
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.impl.actions.StepOverAction

class RiderStepOverAction : StepOverAction(), RiderDebuggerMethodRangeBasedAction {
    /**
     * Names the RiderDebuggerMethodRangeBasedAction supertype explicitly, so its implementation is
     * the one used.
     */
    override fun isEnabledForCurrentCursorPosition(executionPosition: XSourcePosition, currentFileMethodRanges: List<TextRange>, currentPositionOffset: Int ) =
        super<RiderDebuggerMethodRangeBasedAction>.isEnabledForCurrentCursorPosition(executionPosition, currentFileMethodRanges, currentPositionOffset)
}
