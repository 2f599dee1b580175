/*
 * Shows the output of a Xamarin.Mac app that runs without the debugger. The caller starts the
 * process itself and passes its handler in, and this class builds a console for the project,
 * attaches it to that process and wraps both as the run result.
 */
package com.jetbrains.rider.run.xamarin.mac

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.SearchScopeProvider
import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.ConsoleView

class XamarinMacRunProfileState(private val executionEnvironment: ExecutionEnvironment,
                              val appBundlePath: String
) : RunProfileState {
    override fun execute(executor: Executor?, runner: ProgramRunner<*>): ExecutionResult? {
        // Only the overload taking an existing process handler is supported.
        throw UnsupportedOperationException("Should not use this")
    }

    fun execute(processHandler: ProcessHandler): ExecutionResult {
        val console = createConsole()
        console.attachToProcess(processHandler)
        return DefaultExecutionResult(console, processHandler)
    }

    private fun createConsole(): ConsoleView {
        val project = executionEnvironment.project
        // The search scope comes from the run profile, so links in the console output resolve
        // within the files of that configuration.
        val searchScope = SearchScopeProvider.createSearchScope(project, executionEnvironment.runProfile)
        val textConsoleBuilder = TextConsoleBuilderFactory.getInstance().createBuilder(project, searchScope)
        return textConsoleBuilder.console
    }
}
