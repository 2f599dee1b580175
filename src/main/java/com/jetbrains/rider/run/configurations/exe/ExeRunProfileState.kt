/*
 * Starts the configured executable and returns its console and process handler as an
 * ExecutionResult. The parameters are first turned into a GeneralCommandLine, which is wrapped in
 * a handler chosen by the external-console flag. That handler is then paired with a console built
 * for the same mode. Any failure during setup goes through an elevation check and is rethrown as
 * ExecutionException, so callers see a single exception type.
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.debugger.showElevationDialogIfNeeded
import com.jetbrains.rider.run.ExternalConsoleMediator
import com.jetbrains.rider.run.TerminalProcessHandler
import com.jetbrains.rider.run.createConsole
import com.jetbrains.rider.run.createEmptyConsoleCommandLine

class ExeRunProfileState(private val parameters: ExeConfigurationParameters, private val environment: ExecutionEnvironment) : RunProfileState {

    override fun execute(executor: Executor?, runner: ProgramRunner<*>): ExecutionResult {
        try {
            val cmd = createCommandLine()
            val cmdString = cmd.getCommandLineString()
            // In an external console the process is driven by ExternalConsoleMediator; otherwise a
            // TerminalProcessHandler runs it behind the IDE console.
            val processHandler = if (parameters.useExternalConsole) ExternalConsoleMediator.createProcessHandler(cmd) else TerminalProcessHandler(cmd)
            val console = createConsole(parameters.useExternalConsole, processHandler, cmdString, environment.project)

            if (parameters.useExternalConsole)
                // With an external console, output does not reach the IDE console, so this note
                // tells the user where it went.
                console.print("Input/Output redirection disabled: Process is running in an external console${System.lineSeparator()}", ConsoleViewContentType.SYSTEM_OUTPUT)

            return DefaultExecutionResult(console, processHandler, *AnAction.EMPTY_ARRAY)
        }
        catch (e: Throwable) {
            showElevationDialogIfNeeded(e, environment.project)
            throw ExecutionException(e)
        }
    }

    private fun createCommandLine(): GeneralCommandLine {
        return createEmptyConsoleCommandLine(parameters.useExternalConsole)
                .withEnvironment(parameters.envs)
                .withParentEnvironmentType(if (parameters.isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE else GeneralCommandLine.ParentEnvironmentType.NONE)
                .withExePath(parameters.exePath)
                .withWorkDirectory(parameters.workingDirectory)
                .withParameters(ParametersListUtil.parse(parameters.programParameters))
    }
}
