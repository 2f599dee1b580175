/*
 * Offers a debugger attach only for Mono processes started with a debug listening address on their
 * command line. The process must not belong to the IDE itself and its executable name must be a
 * known Mono executable. Host and port are then taken from the command line and handed to a
 * MonoLocalAttachDebugger. Any failed check gives an empty list, so the process gets no attach
 * option.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.intellij.xdebugger.attach.XLocalAttachDebuggerProvider
import com.intellij.xdebugger.attach.XLocalAttachGroup
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.runtime.mono.MonoRuntime

class MonoAttachProvider() : XLocalAttachDebuggerProvider {

    companion object {
        private val addressMatcher = "address=([\\d.\\w]+):(\\d+)".toRegex(RegexOption.IGNORE_CASE)
    }

    override fun getAttachGroup(): XLocalAttachGroup {
        return MonoAttachGroup
    }

    override fun getAvailableDebuggers(project: Project, processInfo: ProcessInfo, contextHolder: UserDataHolder): List<XLocalAttachDebugger> {
        if (RiderEnvironment.isRiderProcess(processInfo.pid))
            return listOf()

        if (!MonoRuntime.possibleMonoExecutables.contains(processInfo.executableName))
            return listOf()

        // only mono process with opened debug port available for attach
        val result = addressMatcher.find(processInfo.commandLine)

        // find takes only the first match, so a later address on the same command line is ignored.
        return if (result != null && result.groupValues.size >= 3) {
            val address = result.groupValues[1]
            try {
                // Digits too long for an Int, such as "99999999999", make toInt throw, and that
                // falls to the empty list below; the port range itself is not checked.
                val port = result.groupValues[2].toInt()
                arrayListOf(MonoLocalAttachDebugger(address, port))
            }
            catch (e: NumberFormatException) {
                listOf()
            }
        } else {
            listOf()
        }
    }
}
