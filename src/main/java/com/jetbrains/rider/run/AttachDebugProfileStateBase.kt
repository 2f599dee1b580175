/*
 * Base for attach-style debug states: execute wraps the already running worker handler in a
 * console attached to it and returns both as the run result.
 */
package com.jetbrains.rider.run

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler

abstract class AttachDebugProfileStateBase(executionEnvironment: ExecutionEnvironment) : DebugProfileStateBase(executionEnvironment) {

    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler): ExecutionResult {
        // The empty command-line string means the external console view prints no header line.
        val view = createConsole(true, workerProcessHandler, "", executionEnvironment.project).apply { attachToProcess(workerProcessHandler) }
        return DefaultExecutionResult(view, workerProcessHandler)
    }
}
