package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.runners.ProgramRunner
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.model.RdUnitTestDebuggerSession
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * The debug state of a test run the backend started: the runtime's own debug state, tied to the
 * backend's debugger session, which can ask it to stop and is told when the process has ended.
 */
class RiderUnitTestDebugPseudoState(
    private val state: IDotNetDebugProfileState,
    private val debuggerSessionModel: RdUnitTestDebuggerSession,
    private val lifetime: Lifetime
) : IDotNetDebugProfileState by state {
    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler) =
        execute(executor, runner, workerProcessHandler, lifetime)

    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler, lifetime: Lifetime): ExecutionResult {
        val result = state.execute(executor, runner, workerProcessHandler, lifetime)
        val processHandler = result.processHandler
        processHandler.addProcessListener(object : ProcessAdapter() {
            override fun processTerminated(event: ProcessEvent) = debuggerSessionModel.terminated.fire(Unit)
        })
        debuggerSessionModel.terminate.advise(this.lifetime) { processHandler.destroyProcess() }
        return result
    }
}
