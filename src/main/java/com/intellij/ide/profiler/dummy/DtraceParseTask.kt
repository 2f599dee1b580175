/*
 * Drains dtrace output chunks from the queue on a named thread, appending each to the raw dump
 * file and passing it to the window's parser. It stops at the end marker or on interruption, then
 * logs timings, marks dtrace as terminated and asks the window to analyze the data.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.util.ConcurrencyUtil
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

internal class DtraceParseTask(
  private val window: ProfilerWindow,
  private val messagesQueue: LinkedBlockingQueue<Message>,
  private val dtraceRawTextDumpFile: File,
  private val targetPid: String
) : Runnable {
  override fun run() {
    ConcurrencyUtil.runUnderThreadName("Dtrace output parser") {
      var parsingTimeMs: Long = 0
      try {
        while (true) {
          if (Thread.interrupted()) break
          val message = messagesQueue.take()
          if (message is DtraceNoMoreText) break
          val t0 = System.currentTimeMillis()
          // Every message except the end marker must be a DtraceText.
          with(message as DtraceText) {
            dtraceRawTextDumpFile.appendText(text)
            window.dtraceAggregatedDumpParser?.consumeText(text)
          }
          val t1 = System.currentTimeMillis()
          parsingTimeMs += (t1 - t0)
        }
      }
      catch (e: InterruptedException) {
        // interruption just ends parsing; the summary below still runs
      }
      finally {
        // This block runs on every exit, so analysis is always requested; the !! calls require the
        // parser to still be set.
        LOG.info("spent ${parsingTimeMs / 1_000.0} seconds on dtrace text parsing")
        LOG.info("spent ${window.dtraceAggregatedDumpParser!!.consumeLineTimeMs / 1_000.0} seconds in consumeLine")
        LOG.info("spent ${window.dtraceAggregatedDumpParser!!.dataBuilderAddTimeMs / 1_000.0} seconds in dataBuilder.add()")
        LOG.info("parsing finished at ${System.currentTimeMillis()}")
        window.dtraceProcessTerminated = true
        // A user stop is handled by StopProfilingTask, which sets agentUnAttached itself.
        if (!window.stoppedByUser) window.agentUnAttached = true
        window.tryToAnalyzeData(targetPid)
      }
    }
  }
}
