/*
 * Buffers text from a process's stdout and passes each complete newline-terminated line to the
 * listener, keeping any unfinished tail until later chunks complete it.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key

class ReadLineProcessAdapter(
  private val listener: OSProcessStdoutNextLineListener
) : ProcessAdapter() {
  private val buffer = StringBuilder()

  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    // Only stdout is split into lines and passed to the listener
    if (!ProcessOutputType.isStdout(outputType)) {
      return
    }

    buffer.append(event.text)

    // For buffer "a\nb\nc", lastNewline is 3: "a" and "b" are sent, and "c" stays buffered after
    // the deletion below.
    val lastNewline = buffer.lastIndexOf('\n')
    if (lastNewline == -1) {
      return
    }

    buffer
      .subSequence(0, lastNewline)
      .lineSequence()
      .forEach { listener.onNextLine(it) }

    buffer.deleteRange(0, lastNewline + 1)
  }
}
