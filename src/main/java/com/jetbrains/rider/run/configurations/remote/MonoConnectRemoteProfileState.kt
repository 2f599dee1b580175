/*
 * Debug run state that attaches the debugger worker to an existing Mono process instead of
 * launching one. The base class drives the flow: it asks createWorkerRunCmd for the worker's
 * command line. It then asks createModelStartInfo for the start info sent to that worker. The
 * start info takes the address, port and listen flag from whichever RemoteConfiguration built this
 * state.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.MonoAttachStartInfo
import com.jetbrains.rider.run.AttachDebugProfileStateBase
import com.jetbrains.rider.run.DebugProfileStateBase
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

open class MonoConnectRemoteProfileState(
    private val runConfiguration: RemoteConfiguration,
    executionEnvironment: ExecutionEnvironment
) : AttachDebugProfileStateBase(executionEnvironment) {
    override val consoleKind: IDotNetDebugProfileState.ConsoleKind
        get() = IDotNetDebugProfileState.ConsoleKind.AttachedProcess

    override fun checkBeforeExecution() = Unit

    /**
     * The worker is started for AnyCpu on the given port. The promise is resolved at once because
     * nothing has to be computed first.
     */
    override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> = Promise.resolve(DebugProfileStateBase.createWorkerCmdFor(port, DebuggerWorkerPlatform.AnyCpu))

    override val attached = true

    override fun createModelStartInfo(): DebuggerStartInfoBase {
        return MonoAttachStartInfo(runConfiguration.address, runConfiguration.port, runConfiguration.listenPortForConnections, createSessionPropertiesModel(), false)
    }
}
