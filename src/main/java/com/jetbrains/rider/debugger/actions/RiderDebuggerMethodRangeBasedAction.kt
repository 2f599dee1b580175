package com.jetbrains.rider.debugger.actions

import com.intellij.openapi.util.TextRange
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.rider.debugger.actions.utils.RiderDebuggerContextActionUtils

/** A debugger action that is enabled only with the caret inside a method and off the execution point's span. */
interface RiderDebuggerMethodRangeBasedAction {
    fun isEnabledForCurrentCursorPosition(executionPosition: XSourcePosition, currentFileMethodRanges: List<TextRange>, currentPositionOffset: Int): Boolean =
        RiderDebuggerContextActionUtils.isEnabledForCursorPosition(executionPosition, currentFileMethodRanges, currentPositionOffset)
}
