/*
 * Provides the parts of a debug state that several executable debug states share, for programs the
 * debugger worker launches itself. The DotNetExecutable decides the console kind, and its validate
 * call is the check before execution. The worker command is ready at once. In execute, the
 * worker's process handler backs a console and is passed to the executable's onProcessStarter. The
 * same handler is then returned in the result.
 */
package com.jetbrains.rider.run

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

/**
 * Debugs an executable that the debugger worker starts itself (not attached): the worker runs for
 * any CPU, and its output goes to a console, external when the executable asks for one.
 */
abstract class ExecutableDebugProfileStateBase(protected val dotNetExecutable: DotNetExecutable,
                                               executionEnvironment: ExecutionEnvironment) : DebugProfileStateBase(executionEnvironment) {

    /**
     * These states never attach to a running process, so attached is a constant false.
     */
    override val attached = false

    /**
     * Computed once, when the state is constructed, from the executable's useExternalConsole flag.
     */
    override val consoleKind = if (dotNetExecutable.useExternalConsole)
        IDotNetDebugProfileState.ConsoleKind.ExternalConsole
    else
        IDotNetDebugProfileState.ConsoleKind.Normal

    override fun checkBeforeExecution() = dotNetExecutable.validate()

    /**
     * Nothing is waited for, so the promise is returned already resolved. The command targets
     * AnyCpu with the console kind above and the given port.
     */
    override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> =
        Promise.resolve(createWorkerCmdFor(consoleKind, port, DebuggerWorkerPlatform.AnyCpu))

    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler): ExecutionResult {
        // The one workerProcessHandler feeds the console and is also the handler of the returned
        // result.
        val console = createConsole(dotNetExecutable.useExternalConsole, workerProcessHandler, "", executionEnvironment.project)
        dotNetExecutable.onProcessStarter(workerProcessHandler)
        return DefaultExecutionResult(console, workerProcessHandler)
    }
}
