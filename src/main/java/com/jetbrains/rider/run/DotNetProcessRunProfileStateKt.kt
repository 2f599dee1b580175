/*
 * Helpers that build process command lines and the console views that show them. An executable's
 * settings go onto an empty command line from createEmptyConsoleCommandLine, which uses the same
 * external flag that createConsole later takes. A PTY process gets a terminal console, and an
 * external one gets a trimmed console view.
 */
@file:JvmName("DotNetProcessRunProfileStateKt")

package com.jetbrains.rider.run

import com.intellij.codeEditor.printing.PrintAction
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PtyCommandLine
import com.intellij.execution.filters.UrlFilter
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.editor.actions.ToggleUseSoftWrapsToolbarAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.CharsetToolkit
import com.intellij.terminal.TerminalExecutionConsole
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.util.idea.application

fun DotNetExecutable.createRunCommandLine(): GeneralCommandLine {
    // The parent environment is inherited as a console environment only when isPassParentEnvs is
    // set; otherwise the process sees only environmentVariables.
    return createEmptyConsoleCommandLine(useExternalConsole)
            .withEnvironment(environmentVariables)
            .withParentEnvironmentType(if (isPassParentEnvs)
                GeneralCommandLine.ParentEnvironmentType.CONSOLE
            else GeneralCommandLine.ParentEnvironmentType.NONE)
            .withExePath(exePath)
            .withWorkDirectory(workingDirectoryOrExeFolder)
            .withParameters(programParameters)
}

fun createEmptyConsoleCommandLine(external: Boolean): GeneralCommandLine {
    // Non-external processes run under a PTY with console mode off; outside Windows TERM is set to
    // xterm-256color, and on Windows the charset is UTF-8 instead.
    return if (external) GeneralCommandLine() else PtyCommandLine().apply {
        setConsoleMode(false)
        if (!SystemInfo.isWindows)
            environment.put("TERM", "xterm-256color")
        else
            withCharset(CharsetToolkit.UTF8_CHARSET)
    }
}

fun createConsole(external: Boolean, processHandler: ProcessHandler, commandLineString: String, project: Project): ConsoleView {
    return when {
        // Unit tests get a plain console view, so no terminal or external-console setup is
        // created.
        application.isUnitTestMode -> ConsoleViewImpl(project, false)

        external -> object : ConsoleViewImpl(project, true) {
            // Only the soft-wrap and print actions are kept for the external console view
            override fun createConsoleActions() =
                    super.createConsoleActions().filter { it is ToggleUseSoftWrapsToolbarAction || it is PrintAction }.toTypedArray()
        }.apply {
            // An empty command-line string, as the attach path passes, prints nothing.
            if (commandLineString.isNotEmpty())
                print(commandLineString + "\n", ConsoleViewContentType.SYSTEM_OUTPUT)
        }

        else -> TerminalExecutionConsole(project, processHandler).apply { addMessageFilter(project, UrlFilter()) }
    }
}
