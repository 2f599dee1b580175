/*
 * Attach-dialog group for processes that need elevation. Its order is 5, above the Mono group's 1.
 * Processes are sorted by ascending pid and shown by executable name.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XLocalAttachGroup
import javax.swing.Icon

object ElevateActionGroup : XLocalAttachGroup {
    override fun getGroupName(): String = "Elevation required"
    override fun getOrder(): Int = 5

    override fun compare(project: Project, a: ProcessInfo, b: ProcessInfo, dataHolder: UserDataHolder): Int {
        // Sorts ascending by pid, so 12 comes before 340.
        return a.pid.compareTo(b.pid)
    }

    override fun getProcessIcon(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): Icon =
        AllIcons.RunConfigurations.Application

    override fun getProcessDisplayText(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): String =
        info.executableDisplayName
}
