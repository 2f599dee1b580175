/*
 * Prepares a debug session for a Xamarin.Mac app by attaching the debugger worker to the app's
 * Mono runtime. The worker command and the start info both carry the same port, and
 * createXamarinMacCmd starts the app bundle with an environment variable that points its debugger
 * agent at that port on localhost. Launching goes through the session-based path, so the plain
 * execute overload is rejected.
 */
package com.jetbrains.rider.run.xamarin.mac

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.XamarinMacStartInfo
import com.jetbrains.rider.run.AttachDebugProfileStateBase
import com.jetbrains.rider.run.DebugProfileStateBase
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

class XamarinMacDebugProfileState(val port: Int, executionEnvironment: ExecutionEnvironment,
                                  val appBundlePath: String
) : AttachDebugProfileStateBase(executionEnvironment) {
    override val consoleKind: IDotNetDebugProfileState.ConsoleKind = IDotNetDebugProfileState.ConsoleKind.Normal

    override fun execute(executor: Executor?, runner: ProgramRunner<*>): ExecutionResult? {
        // Launching needs the debug session, which this signature cannot supply.
        throw UnsupportedOperationException("Should use overload with session")
    }

    override val attached: Boolean = false


    override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> {
        // Resolved at once, since the worker command depends only on the port and an AnyCpu build.
        return Promise.resolve(DebugProfileStateBase.createWorkerCmdFor(port, DebuggerWorkerPlatform.AnyCpu))
    }

    override fun checkBeforeExecution() {
    }

    override fun createModelStartInfo(): DebuggerStartInfoBase {
        // The start info passes the same port the app's debugger agent is told to use, so both
        // sides meet on one socket.
        return XamarinMacStartInfo(
            port,
            createSessionPropertiesModel(),
            false)
    }

    fun createXamarinMacCmd(): GeneralCommandLine {
        // The bundle path itself is run as the executable.
        val commandLine = GeneralCommandLine(appBundlePath)

        val runtimeConnectionAddress = "127.0.0.1:${port}"
        val debuggerOptions = "--debugger-agent=transport=dt_socket,address=${runtimeConnectionAddress}"
        commandLine.withEnvironment("MONO_ENV_OPTIONS", debuggerOptions)
        return commandLine
    }
}
