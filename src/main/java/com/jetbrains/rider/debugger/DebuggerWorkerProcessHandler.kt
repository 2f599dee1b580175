/*
 * Presents the debugger worker process, and later the debuggee's own handler, to the debug session
 * as one ProcessHandler. Termination is reported when the worker process ends, when the worker
 * model fires targetExited, when an attached target handler ends, or on destroy. Errors the worker
 * logs appear as stderr text. Destroy and detach first fire the matching worker model signal and
 * then kill the worker process.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.OutputStream

/**
 * The process handler a debug session shows: it stands for the debuggee, ends when the worker or its
 * target ends, and stops (or, when attached, detaches) the target through the worker model.
 */
class DebuggerWorkerProcessHandler(
    val debuggerWorkerRealHandler: KillableProcessHandler,
    private val workerModel: DebuggerWorkerModel,
    val attached: Boolean,
    val commandLine: String,
    lifetime: Lifetime
) : ProcessHandler() {
    /**
     * This stays null until attachTargetProcess is called. Until then, process input goes to the
     * worker process.
     */
    private var targetProcessHandler: ProcessHandler? = null

    init {
        debuggerWorkerRealHandler.addProcessListener(object : ProcessAdapter() {
            override fun processTerminated(event: ProcessEvent) = terminated(event.exitCode)
        })
        // The exit code reported here is always 0, whatever the signal carries.
        workerModel.targetExited.advise(lifetime) { terminated(0) }
        workerModel.logError.advise(lifetime) { notifyTextAvailable(it + "\n", ProcessOutputTypes.STDERR) }
    }

    private fun terminated(exitCode: Int) = notifyProcessTerminated(exitCode)

    fun attachTargetProcess(handler: ProcessHandler) {
        targetProcessHandler = handler
        handler.addProcessListener(object : ProcessAdapter() {
            override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) = notifyTextAvailable(event.text, outputType)
            override fun processTerminated(event: ProcessEvent) = terminated(event.exitCode)
        })
    }

    override fun destroyProcessImpl() {
        workerModel.destroyTarget.fire(Unit)
        targetProcessHandler?.destroyProcess()
        debuggerWorkerRealHandler.destroyProcess()
        // Termination is reported as exit code 0 at once, without waiting for the worker's own
        // terminated event.
        terminated(0)
    }

    override fun detachProcessImpl() {
        workerModel.detachTarget.fire(Unit)
        debuggerWorkerRealHandler.destroyProcess()
        notifyProcessDetached()
    }

    /**
     * Attached sessions detach by default when stopped, so the process that was attached to keeps
     * running.
     */
    override fun detachIsDefault() = attached

    override fun getProcessInput(): OutputStream? = targetProcessHandler?.processInput ?: debuggerWorkerRealHandler.processInput
}
