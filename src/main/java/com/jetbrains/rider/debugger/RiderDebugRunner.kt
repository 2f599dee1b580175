package com.jetbrains.rider.debugger

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.serverPort
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * Debug runner base: opens a protocol server for the debugger worker, starts the worker with its
 * port and hands the session over to initSession once the worker reports itself initialized.
 */
abstract class RiderDebugRunner : AsyncProgramRunner<RunnerSettings>() {

    abstract fun initSession(
        helper: DebuggerHelperHost,
        processLifetimeDefinition: LifetimeDefinition,
        protocol: Protocol,
        state: IDotNetDebugProfileState,
        environment: ExecutionEnvironment
    ): Promise<RunContentDescriptor>

    override fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor> {
        if (state !is IDotNetDebugProfileState) throw CantRunException("This run profile is not supported: ${state.javaClass}")
        state.checkBeforeExecution()
        val project = environment.project
        val helper = project.getComponent(DebuggerHelperHost::class.java)
            ?: throw CantRunException("Component ${DebuggerHelperHost::class.java} not found")
        val definition = project.createLifetime().createNestedDef()
        val protocol = ProtocolManager.createProtocol(definition.lifetime)
        return initSession(helper, definition, protocol, state, environment)
    }

    protected fun prepareModelAndProcess(
        environment: ExecutionEnvironment,
        helper: DebuggerHelperHost,
        processLifetimeDefinition: LifetimeDefinition,
        protocol: Protocol,
        state: IDotNetDebugProfileState,
        promise: AsyncPromise<RunContentDescriptor>,
        onInitialized: (DebuggerWorkerModel, DebuggerWorkerProcessHandler) -> Unit
    ) {
        val lifetime = processLifetimeDefinition.lifetime
        val workerModel = DebuggerWorkerModel.create(lifetime, protocol)
        state.createWorkerRunCmd(lifetime, helper, protocol.wire.serverPort).onSuccess { cmd ->
            try {
                val handler = state.startDebuggerWorker(cmd, workerModel, lifetime)
                handler.addProcessListener(object : ProcessAdapter() {
                    override fun processTerminated(event: ProcessEvent) = processLifetimeDefinition.terminate()
                })
                handler.debuggerWorkerRealHandler.startNotify()
                var started = false
                workerModel.initialized.advise(lifetime) { initialized ->
                    if (!initialized || started) return@advise
                    started = true
                    try { onInitialized(workerModel, handler) } catch (e: Throwable) { promise.setError(e) }
                }
            } catch (e: Throwable) {
                processLifetimeDefinition.terminate()
                promise.setError(e)
            }
        }.onError { promise.setError(it) }
    }
}
