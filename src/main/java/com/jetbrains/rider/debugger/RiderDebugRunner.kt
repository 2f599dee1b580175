/*
 * Runs .NET debug profiles in two stages. execute builds a nested lifetime and a protocol bound to
 * it, then hands both to the subclass's initSession. Subclasses call prepareModelAndProcess, which
 * creates the worker model on that protocol and asks the state for the worker command line with
 * the protocol's server port. It then starts the worker and waits for the model's initialized
 * signal before calling onInitialized. Any failure along the way terminates the nested lifetime
 * and fails the promise, so the protocol and model end with it.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.showRunContent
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

    /**
     * From here on the implementation owns the nested lifetime definition. Terminating it ends the
     * protocol opened for this run.
     */
    abstract fun initSession(
        helper: DebuggerHelperHost,
        processLifetimeDefinition: LifetimeDefinition,
        protocol: Protocol,
        state: IDotNetDebugProfileState,
        environment: ExecutionEnvironment
    ): Promise<RunContentDescriptor>

    override fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor> {
        // A state of another kind (a unit test session's, which asks the backend to debug it) runs as it is.
        if (state !is IDotNetDebugProfileState) return Promise.resolve(showRunContent(state.execute(environment.executor, this), environment))
        // This check runs before any lifetime or protocol exists, so if it throws there is nothing
        // to clean up.
        state.checkBeforeExecution()
        val project = environment.project
        val helper = project.getComponent(DebuggerHelperHost::class.java)
            ?: throw CantRunException("Component ${DebuggerHelperHost::class.java} not found")
        // The lifetime is nested in the project's, so closing the project also ends the protocol
        // and the worker model bound to it.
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
                // This flag is set on the first initialized=true. It stops onInitialized from
                // running twice, and lets the termination listener tell an early exit from a
                // normal one.
                var started = false
                handler.addProcessListener(object : ProcessAdapter() {
                    override fun processTerminated(event: ProcessEvent) {
                        if (!started) promise.setError(CantRunException("The debugger worker exited with code ${event.exitCode} before it was initialized"))
                        // Any worker exit, early or late, ends the nested lifetime.
                        processLifetimeDefinition.terminate()
                    }
                })
                // The listener is added before startNotify, so a worker that exits at once still
                // reaches it.
                handler.debuggerWorkerRealHandler.startNotify()
                workerModel.initialized.advise(lifetime) { initialized ->
                    if (!initialized || started) return@advise
                    started = true
                    // If onInitialized throws, the run is torn down and the promise is failed. The
                    // started flag stays true, so a later worker exit does not set a second error.
                    try { onInitialized(workerModel, handler) } catch (e: Throwable) {
                        processLifetimeDefinition.terminate()
                        promise.setError(e)
                    }
                }
            } catch (e: Throwable) {
                processLifetimeDefinition.terminate()
                promise.setError(e)
            }
        }.onError {
            // If the command line cannot be built, no worker was started, so only the lifetime and
            // the promise need handling.
            processLifetimeDefinition.terminate()
            promise.setError(it)
        }
    }
}
