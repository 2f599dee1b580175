/*
 * Attach-dialog group for Mono processes. It sorts them by pid and shows each one as its managed
 * assembly name, taken from the command line, with the full command line as its description.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XLocalAttachGroup
import javax.swing.Icon

object MonoAttachGroup : XLocalAttachGroup {
    override fun getGroupName(): String = "Mono processes"
    override fun getOrder(): Int = 1

    override fun compare(project: Project, a: ProcessInfo, b: ProcessInfo, dataHolder: UserDataHolder): Int =
        a.pid.compareTo(b.pid)

    override fun getProcessIcon(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): Icon =
        AllIcons.RunConfigurations.Application

    override fun getProcessDisplayText(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): String {
        // Splitting on single spaces means a quoted path that contains spaces is split into
        // several tokens.
        val commandLineTokens = info.commandLine.split(' ')

        // skip the mono runtime itself and take the first .dll/.exe argument that is not an option
        commandLineTokens
            .filter { !it.endsWith("mono", true) && !it.endsWith("mono.exe", true) }
            .find {
                // For example, "mono --debug App.exe x" gives tokens mono, --debug, App.exe and x.
                // The first is dropped, --debug is an option, so App.exe is shown.
                it.trim('"').isNotEmpty() && !it.startsWith("-") && !it.startsWith("\"-")
                        && (it.endsWith(".dll", true) || it.endsWith(".exe", true))
            }?.trim('"')?.let { return it }

        // If no token matches, the whole command line is shown instead.
        return info.commandLine
    }

    override fun getProcessDescription(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): String =
        info.commandLine
}
