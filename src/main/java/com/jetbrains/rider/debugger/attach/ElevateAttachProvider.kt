/*
 * Offers the Elevate entry for CLR processes that are marked inaccessible, but only when the IDE
 * is not already elevated.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.io.win32.WindowsElevationUtil
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.intellij.xdebugger.attach.XLocalAttachGroup
import com.jetbrains.rider.model.RdProcessInfo

class ElevateAttachProvider : CollectedProcessesAttachProviderBase() {
    override fun getAttachGroup(): XLocalAttachGroup = ElevateActionGroup

    override fun getAvailableDebuggers(
        project: Project,
        processInfo: ProcessInfo,
        rdProcessInfo: RdProcessInfo,
        contextHolder: UserDataHolder,
    ): List<XLocalAttachDebugger> =
        when {
            // If the IDE is already elevated, elevating again would not help, so nothing is
            // offered.
            WindowsElevationUtil.isUnderElevation() -> emptyList()
            rdProcessInfo.inaccessible -> arrayListOf(ElevateActionDebugger())
            else -> emptyList()
        }
}
