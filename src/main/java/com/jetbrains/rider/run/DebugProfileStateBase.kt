/*
 * Shared base for .NET debug profile states. The companion builds command lines that launch the
 * bundled debugger worker assembly for a platform, passing the port as a string ahead of any extra
 * args. Execution must go through the overloads that take a worker process handler: the
 * lifetime-taking overload drops the lifetime and delegates to the three-argument execute, while
 * the plain IDE overload always throws. Worker startup, session properties and the output listener
 * are forwarded to the interface defaults.
 */
package com.jetbrains.rider.run

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import com.jetbrains.rider.model.debuggerWorker.SessionProperties
import com.jetbrains.rider.util.lifetime.Lifetime

abstract class DebugProfileStateBase(val executionEnvironment: ExecutionEnvironment) : IDotNetDebugProfileState {

    companion object {
        fun createWorkerCmdFor(port: Int, platform: DebuggerWorkerPlatform, vararg args: String): GeneralCommandLine {
            return RiderEnvironment.createRunCmdForBundledAssembly(platform.assemblyName, port.toString(), *args)
        }

        /**
         * Starts from an empty command line chosen by console kind, then fills in the worker
         * assembly: only ExternalConsole gets a plain command line, and every other kind gets a
         * PTY one.
         */
        fun createWorkerCmdFor(consoleKind: IDotNetDebugProfileState.ConsoleKind, port: Int, platform: DebuggerWorkerPlatform, vararg args: String): GeneralCommandLine {
            val cmd = createEmptyConsoleCommandLine(consoleKind == IDotNetDebugProfileState.ConsoleKind.ExternalConsole)
            return RiderEnvironment.fillRunCmdForBundledAssembly(cmd, platform.assemblyName, port.toString(), *args)
        }
    }

    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler, lifetime: Lifetime): ExecutionResult {
        return execute(executor, runner, workerProcessHandler)
    }

    override fun execute(executor: Executor?, runner: ProgramRunner<*>): ExecutionResult? {
        throw UnsupportedOperationException("Should use overload with session")
    }

    override fun startDebuggerWorker(workerCmd: GeneralCommandLine, protocolModel: DebuggerWorkerModel, projectLifetime: Lifetime): DebuggerWorkerProcessHandler {
        return super.startDebuggerWorker(workerCmd, protocolModel, projectLifetime)
    }

    override fun createSessionPropertiesModel() : SessionProperties {
        return super.createSessionPropertiesModel()
    }

    override fun getDebuggerOutputEventsListener() : IDebuggerOutputListener {
        return super.getDebuggerOutputEventsListener()
    }

    abstract override val attached: Boolean
}
