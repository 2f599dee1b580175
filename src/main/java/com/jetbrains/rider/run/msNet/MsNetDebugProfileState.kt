package com.jetbrains.rider.run.msNet

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.DotNetClrExeStartInfo
import com.jetbrains.rider.model.debuggerWorker.StringPair
import com.jetbrains.rider.run.DebugProfileStateBase
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.createConsole
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

/**
 * Debugs a program on the .NET Framework: the debugger worker starts the executable itself.
 */
class MsNetDebugProfileState(private val dotNetExecutable: DotNetExecutable,
                             executionEnvironment: ExecutionEnvironment) : DebugProfileStateBase(executionEnvironment) {

    override val attached = false

    override val consoleKind = if (dotNetExecutable.useExternalConsole)
        IDotNetDebugProfileState.ConsoleKind.ExternalConsole
    else
        IDotNetDebugProfileState.ConsoleKind.Normal

    override fun checkBeforeExecution() = dotNetExecutable.validate()

    override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> =
        Promise.resolve(createWorkerCmdFor(consoleKind, port, DebuggerWorkerPlatform.AnyCpu))

    override fun createModelStartInfo(): DebuggerStartInfoBase = DotNetClrExeStartInfo(
        dotNetExecutable.exePath,
        dotNetExecutable.workingDirectoryOrExeFolder,
        ParametersListUtil.join(dotNetExecutable.programParameters),
        dotNetExecutable.environmentVariables.map { StringPair(it.key, it.value) },
        dotNetExecutable.runtimeArguments,
        dotNetExecutable.executeAsIs,
        dotNetExecutable.useExternalConsole,
        createSessionPropertiesModel(),
        false)

    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler): ExecutionResult {
        val console = createConsole(dotNetExecutable.useExternalConsole, workerProcessHandler, "", executionEnvironment.project)
        dotNetExecutable.onProcessStarter(workerProcessHandler)
        return DefaultExecutionResult(console, workerProcessHandler)
    }
}
