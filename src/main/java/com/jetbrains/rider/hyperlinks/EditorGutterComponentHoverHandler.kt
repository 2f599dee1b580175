/*
 * Chooses which line breakpoint type to use at a given file and line. It checks every registered
 * type that accepts that position and keeps the one with the highest priority.
 */
package com.jetbrains.rider.hyperlinks

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.breakpoints.XLineBreakpointType

private val LOG = Logger.getInstance("#com.jetbrains.rider.hyperlinks.EditorGutterComponentHoverHandlerKt")

fun XDebuggerUtil.getBestBreakpointTypeBy(file: VirtualFile, line: Int, project: Project): XLineBreakpointType<*>? {
    var bestPositionType: XLineBreakpointType<*>? = null
    for (breakpointType in lineBreakpointTypes) {
        if (breakpointType.canPutAt(file, line, project)) {
            // Strict greater-than means a tie keeps the earlier type; for accepted priorities 1,
            // 3, 3, the first type with priority 3 wins. If no type accepts the line, the result
            // is null.
            if (bestPositionType == null || breakpointType.priority > bestPositionType.priority) {
                bestPositionType = breakpointType
            }
        }
    }
    return bestPositionType
}
