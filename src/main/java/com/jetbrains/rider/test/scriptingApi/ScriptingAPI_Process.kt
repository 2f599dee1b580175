/*
 * Extensions for tests that drive external processes: waiting for first output, appending output
 * to a file, and forcibly killing a process. The ProcessHandler extensions add listeners and
 * return the same handler, so calls can be chained.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.util.Key
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.util.concurrent.SyncEvent
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.test.fail

/**
 * Used to wait until Process writes something; fails the test if nothing is written within [timeoutMs].
 *
 * @return handle to a process
 */
fun <TProcess : ProcessHandler> TProcess.waitForAnyOutput(timeoutMs : Long) : TProcess {
    // Set by the first text of any output type; wait returns false if the timeout passes first,
    // which fails the test.
    val waitForOutput = SyncEvent()
    this.addProcessListener(object : ProcessAdapter() {
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
            waitForOutput.set()
        }

        // Termination only logs the exit code and does not release the wait, so a process that
        // exits silently still fails after the timeout.
        override fun processTerminated(event: ProcessEvent) {
            frameworkLogger.info("Process terminated with exit code ${event.exitCode}")
        }
    })

    if (!waitForOutput.wait(timeoutMs))
        fail(
            "Process hadn't written any output within $timeoutMs." +
                " This may mean that it wasn't started correctly or it doesn't write to console"
        )

    return this
}

fun <TProcess : ProcessHandler> TProcess.redirectOutputTo(fileFactory: (TProcess) -> File) : TProcess = redirectOutputTo(fileFactory(this))

/**
 * Redirect process output to a file.
 */
fun <TProcess : ProcessHandler> TProcess.redirectOutputTo(file: File) : TProcess {
    // An existing file is appended to, never truncated; only a missing one is created.
    if (!file.isFile) {
        file.createNewFile()
    }

    this.addProcessListener(object : ProcessAdapter() {
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
            file.appendText(event.text ?: "")
        }
    })

    return this
}

/**
 * True only if the process exits within timeoutMs after the forcible destroy.
 */
fun Process.destroyProcess(timeoutMs: Long) : Boolean = destroyForcibly().waitFor(timeoutMs, TimeUnit.MILLISECONDS)
