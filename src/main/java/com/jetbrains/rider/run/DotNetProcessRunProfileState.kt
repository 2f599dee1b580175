/*
 * Runs a .NET executable without the debugger. The executable is validated and turned into a
 * command line with the runtime settings applied. It is then started under an external-console or
 * terminal process handler and paired with a matching console view. Any failure along the way,
 * including from validation, is first passed to the elevation dialog check and then rethrown
 * wrapped in an ExecutionException, so callers see one exception type.
 */
package com.jetbrains.rider.run

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rider.debugger.showElevationDialogIfNeeded
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.DotNetRuntime
import com.jetbrains.rider.runtime.apply

class DotNetProcessRunProfileState(private val dotNetExecutable: DotNetExecutable,
                                   private val dotNetRuntime: DotNetRuntime,
                                   private val environment: ExecutionEnvironment) : IDotNetProfileState {

    override fun execute(executor: Executor, runner: ProgramRunner<*>): ExecutionResult {

        try {
            dotNetExecutable.validate()

            val generalCommandLine = dotNetExecutable.createRunCommandLine()
                    .apply(dotNetRuntime)
            val commandLineString = generalCommandLine.commandLineString
            // The same useExternalConsole flag picks both the handler and the console flavor, so
            // the two always agree.
            val processHandler = if (dotNetExecutable.useExternalConsole)
                ExternalConsoleMediator.createProcessHandler(generalCommandLine)
            else
                TerminalProcessHandler(generalCommandLine)

            val view = createConsole(dotNetExecutable.useExternalConsole, processHandler, commandLineString, environment.project).apply {
                // If we are using external console we should inform user about it
                if (dotNetExecutable.useExternalConsole) print("Input/Output redirection disabled: Process is running in an external console${System.lineSeparator()}", ConsoleViewContentType.SYSTEM_OUTPUT)
            }

            // Called once the handler and view both exist, before the result is returned.
            dotNetExecutable.onProcessStarter(processHandler)

            return DefaultExecutionResult(view, processHandler, *AnAction.EMPTY_ARRAY)

        } catch (e: Throwable) {
            showElevationDialogIfNeeded(e, environment.project)
            throw ExecutionException(e)
        }
    }
}
