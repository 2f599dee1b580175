/*
 * Runs a cancellable background progress task that keeps "Initializing debugger..." on screen
 * while the debugger starts, and flags `debuggerInitialized` once the wait ends without
 * cancellation. The loop in `run` wakes every second and stops when `cancel` was called, 15
 * seconds have passed since construction, or no `prolongateTask` call came within the last second.
 * Callers keep it alive by calling `prolongateTask` for each debugger message. Ending the session
 * lifetime, or the user cancelling the progress, marks it cancelled.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class DotNetInitializeDebuggerTask(private val session : XDebugSession, private val debuggerInitialized: Property<Boolean>,
                                   sessionLifetime : Lifetime)
    : Task.Backgroundable(session.project, "Initializing debugger...", true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

    private val debuggerStartDate : LocalDateTime = LocalDateTime.now()

    @Volatile
    private var debuggerLastMessageTime : LocalDateTime = LocalDateTime.now()

    /**
     * Both the poll interval and the silence window: the task ends once the last message is older
     * than this.
     */
    private val listenForDebuggerOutputMessagesDelay = 1000L

    private val debuggerInitializationGlobalTimeout = 15000L
    @Volatile
    private var isCancelled = false

    init {
        // Ending the session lifetime only sets the flag, so the loop exits on its next check and
        // `onFinished` skips the initialized flag.
        sessionLifetime.add {
            cancel()
        }
    }

    override fun run(indicator: ProgressIndicator) {
        while(true){
            val instant = LocalDateTime.now()
            // With a 15000 ms timeout, a task created at 10:00:00 is still within it at 10:00:14.9
            // but not at 10:00:15.0.
            val isWithinGlobalTimeout = debuggerStartDate.isAfter(instant.minus(debuggerInitializationGlobalTimeout, ChronoUnit.MILLIS))
            if (isCancelled || !isWithinGlobalTimeout ||
                !debuggerLastMessageTime.isAfter(instant.minus(listenForDebuggerOutputMessagesDelay, ChronoUnit.MILLIS))) {
                return
            }
            Thread.sleep(listenForDebuggerOutputMessagesDelay)
        }
    }

    override fun onFinished() {
        // A timeout or a quiet second both count as successful initialization; only cancellation
        // suppresses it.
        if(!isCancelled) debuggerInitialized.set(true)
    }

    override fun onCancel() {
        // The user cancelled from the progress UI, so the whole debug session is stopped, not just
        // the wait.
        cancel()
        session.stop()
    }

    fun prolongateTask() {
        debuggerLastMessageTime = LocalDateTime.now()
    }

    fun cancel(){
        isCancelled = true
    }
}
