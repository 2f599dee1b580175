package com.jetbrains.rider.run

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.util.SystemInfo

/**
 * Starts a command line in a console window of its own, so its input and output stay out of the
 * IDE. The handler follows the window's launcher, which waits for the program to end.
 */
object ExternalConsoleMediator {
    fun createProcessHandler(commandLine: GeneralCommandLine): ProcessHandler {
        val launcher = when {
            SystemInfo.isWindows -> listOf("cmd.exe", "/c", "start", "\"${commandLine.exePath}\"", "/wait")
            SystemInfo.isMac -> listOf("open", "-W", "-n", "-a", "Terminal", "--args")
            else -> listOf("x-terminal-emulator", "-e")
        }
        val parameters = commandLine.parametersList
        parameters.addAt(0, commandLine.exePath)
        launcher.drop(1).reversed().forEach { parameters.addAt(0, it) }
        commandLine.withExePath(launcher.first())
        return KillableProcessHandler(commandLine)
    }
}
