/*
 * Groups .NET processes in the attach list and builds each one's label. The label adds details
 * from a per-process map in the context holder, keyed by pid, when that map has an entry.
 * Processes are sorted by executable name.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XLocalAttachGroup
import com.jetbrains.rider.model.PlatformKind

import javax.swing.Icon

object MsClrAttachGroup : XLocalAttachGroup {
    /**
     * A blank string is returned unchanged, so missing parts add neither spaces nor brackets.
     */
    private fun String.wrapNonBlank(prefix: String, postfix: String) : String = when {
        this.isBlank() -> this
        else -> prefix + this + postfix
    }

    override fun getOrder() = 0

    override fun getGroupName(): String = ".NET processes"
    override fun getProcessIcon(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): Icon = AllIcons.RunConfigurations.Application

    override fun getProcessDisplayText(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): String {
        // Both a missing map and a pid absent from it give null, which falls through to the plain
        // executable name.
        val clrProcess = dataHolder.getUserData(CollectedProcessesAttachProviderBase.clrProcessesKey)?.get(info.pid)
        // With title "Main", Unknown platform, runtimes ["A", "B"] and user "u", "app.exe" becomes
        // "app.exe Main [A, B] u".
        if (clrProcess != null) {
            // clr is our process, let's add some details
            return info.executableDisplayName +
                    clrProcess.mainWindowTitle.wrapNonBlank(" ", "") +
                    when {
                        // An Unknown platform is left out entirely instead of being shown in
                        // parentheses.
                        clrProcess.platform != PlatformKind.Unknown ->
                            "${clrProcess.platform}".wrapNonBlank(" (", ")")

                        else -> ""
                    } +
                    clrProcess.loadedRuntimes
                        .joinToString(", ")
                        .wrapNonBlank(" [", "]") +
                    clrProcess.user.wrapNonBlank(" ", "")
        }

        return info.executableDisplayName
    }

    /**
     * Plain String.compareTo, so ordering is case-sensitive and ignores the display text.
     */
    override fun compare(project: Project, a: ProcessInfo, b: ProcessInfo, dataHolder: UserDataHolder): Int {
        return a.executableName.compareTo(b.executableName)
    }
}
