/*
 * Decides which debuggers a collected .NET process can take, using the extra process data passed
 * with it. The MsClrAttachGroup entry is used for grouping and labels.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.intellij.xdebugger.attach.XLocalAttachGroup
import com.jetbrains.rider.model.RdProcessInfo

class MsClrAttachProvider() : CollectedProcessesAttachProviderBase() {

    override fun getAttachGroup(): XLocalAttachGroup = MsClrAttachGroup

    override fun getAvailableDebuggers(project: Project, processInfo: ProcessInfo, rdProcessInfo: RdProcessInfo, contextHolder: UserDataHolder): List<XLocalAttachDebugger> {
        // A process with at least one loaded runtime gets the .NET attach debugger; with none it
        // gets no attach option.
        if (rdProcessInfo.loadedRuntimes.any()) {
            return arrayListOf(MsNetLocalAttachDebugger())
        }

        return listOf()
    }
}
