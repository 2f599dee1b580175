/*
 * Decides whether a caret-driven debugger action applies: the caret must be inside a known method
 * range and away from the current execution span.
 */
package com.jetbrains.rider.debugger.actions.utils

import com.intellij.openapi.util.TextRange
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.rider.debugger.DotNetSourcePositionWrapper

object RiderDebuggerContextActionUtils {

    fun isEnabledForCursorPosition(executionPosition: XSourcePosition, currentFileMethodRanges: List<TextRange>, currentPositionOffset: Int) : Boolean {
        val methodAtCurrentPosition = currentFileMethodRanges.any { it.contains(currentPositionOffset) }
        if (!methodAtCurrentPosition) return false

        if (executionPosition is DotNetSourcePositionWrapper) {
            val offset = executionPosition.offset
            val endOffset = executionPosition.endOffset
            // An inverted span cannot hold the caret, so the action stays enabled.
            if (endOffset < offset) return true

            // The end is exclusive, so with a span of 40 to 55 a caret at 55 is outside and the
            // action is allowed.
            val cursorOnTheSameLineAsCurrentExecutionPoint = offset <= currentPositionOffset && endOffset - 1 >= currentPositionOffset
            return !cursorOnTheSameLineAsCurrentExecutionPoint;
        }

        return true
    }
}
