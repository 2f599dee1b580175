/*
 * Measures how many bytes are read from a process pipe in each interval. Callers report reads
 * through readMoreBytes. Once the handler signals start, a pooled thread records a (timestamp,
 * bytes since the previous sample) pair every intervalMs and passes that delta to
 * onNextTimeInterval. Termination records endTimeMs and interrupts the sampling thread.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.util.ConcurrencyUtil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future

/**
 * The listener is registered during construction, so the monitor must exist before the handler
 * starts or nothing is sampled.
 */
class ProcessPipeReadSpeedMonitor(val processHandler: BaseOSProcessHandler,
                                  val intervalMs: Long = 1000,
                                  private val onNextTimeInterval: ProcessPipeReadSpeedMonitor.(bytesRead: Long) -> Unit = {}) {
  // The monitor thread writes here while other threads read, and timeline returns a snapshot copy.
  private val _timeline = CopyOnWriteArrayList<Pair<Long, Long>>()
  val timeline get() = _timeline.toList()

  @Volatile
  var totalBytesRead: Long = 0
    private set
  var startTimeMs: Long = -1
    private set
  @Volatile
  var endTimeMs: Long = -1
    private set

  private var monitorFuture: Future<*>? = null

  init {
    processHandler.addProcessListener(object : ProcessAdapter() {
      override fun startNotified(event: ProcessEvent) {
        startTimeMs = System.currentTimeMillis()

        monitorFuture = ApplicationManager.getApplication().executeOnPooledThread {
          ConcurrencyUtil.runUnderThreadName("pipe speed monitor for '${processHandler.commandLine}'") {
            // The first sample is taken immediately. Each entry holds the change since the
            // previous sample: with lastRead at 200 and the total at 500, it records 300.
            var lastRead = totalBytesRead
            while (!Thread.currentThread().isInterrupted) {
              try {
                val currentRead = totalBytesRead
                val nextRead = currentRead - lastRead
                _timeline.add(System.currentTimeMillis() to nextRead)
                lastRead = currentRead

                onNextTimeInterval(nextRead)

                Thread.sleep(intervalMs)
              }
              catch (ignored: InterruptedException) {
                break
              }
            }
          }
        }
      }

      override fun processTerminated(event: ProcessEvent) {
        endTimeMs = System.currentTimeMillis()
        // cancel(true) interrupts the sleep, and the catch ends the loop.
        monitorFuture?.cancel(true)
      }
    })
  }

  fun readMoreBytes(bytesCount: Long) {
    totalBytesRead += bytesCount
  }
}
