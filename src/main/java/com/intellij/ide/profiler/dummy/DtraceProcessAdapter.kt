/*
 * Collects stdout from the dtrace process under sudo and sends it to the parse queue in chunks of
 * more than 2 MB, counting read chars for the speed monitor. On termination the rest of the buffer
 * goes out before the end marker, so the parse task sees all text before it stops.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.ide.profiler.dtrace.SudoProcessAdapter
import com.intellij.openapi.ui.MessageType
import java.util.concurrent.LinkedBlockingQueue

class DtraceProcessAdapter(
  private val window: ProfilerWindow,
  private val readSpeedMonitor: ProcessPipeReadSpeedMonitor,
  private val messagesQueue: LinkedBlockingQueue<Message>,
  handler: ProcessHandler,
  sudoPasswordSupplier: (Boolean) -> String
) : SudoProcessAdapter(handler, sudoPasswordSupplier) {

  val MAX_BUFFER_SIZE = 1024 * 1024 * 2
  val buffer = StringBuilder()

  override fun onStdoutAvailable(text: String) {
    // Chunks starting with "dtrace: " are dropped, neither counted nor parsed.
    if (!text.startsWith("dtrace: ")) {
      readSpeedMonitor.readMoreBytes(text.length.toLong())
      buffer.append(text)
      // Past 2,097,152 chars the buffer becomes one message and is emptied for the next chunk.
      if (buffer.length > MAX_BUFFER_SIZE) {
        messagesQueue.put(DtraceText(buffer.toString()))
        buffer.setLength(0)
      }
    }
  }

  override fun onStderrAvailable(text: String) {
    LOG.info("dtrace stderr: $text")
  }

  override fun processTerminated(event: ProcessEvent) {
    LOG.info("dtrace process terminated at ${System.currentTimeMillis()}")
    messagesQueue.put(DtraceText(buffer.toString()))
    messagesQueue.put(DtraceNoMoreText())
    window.showMessage("Parsing dtrace data", MessageType.INFO, 3_000)
  }
}
