/*
 * Attach entry that opens the elevation dialog for the project instead of attaching; the chosen
 * process is ignored.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.jetbrains.rider.debugger.showElevationDialogForDebug

class ElevateActionDebugger : XLocalAttachDebugger {
    override fun getDebuggerDisplayName(): String = "Elevate"

    override fun attachDebugSession(project: Project, processInfo: ProcessInfo) {
        showElevationDialogForDebug(project)
    }
}
