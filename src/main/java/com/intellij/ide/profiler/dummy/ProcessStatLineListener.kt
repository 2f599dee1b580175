/*
 * Shows CPU and memory for the watched pid from process statistics output, read line by line. The
 * first PID header maps column names to positions, and the line after a header must start with the
 * pid; otherwise the process counts as ended and the stats process is destroyed.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.execution.process.OSProcessHandler

class ProcessStatLineListener(
  private val window: ProfilerWindow,
  private val pid: String,
  private val onWatchedProcessTerminated: (OSProcessHandler) -> Unit,
  private val processHandler: OSProcessHandler
) : OSProcessStdoutNextLineListener {
  val header = mutableMapOf<String, Int>()
  var prevLine = ""

  override fun onNextLine(line: String) {
    val spacesRe = "\\s+".toRegex()

    if (line.isNotEmpty() && line != "\n" && !line.isBlank()) {
      if (line.startsWith("PID")) {
        if (header.isEmpty()) { // column name -> column index, taken from the first header line
          header.putAll(line.replace(spacesRe, " ").split(' ').mapIndexed { index, str -> str to index })
        }
      }
      else if (prevLine.startsWith("PID")) {
        if (line.startsWith(pid)) {
          val strings = line.replace(spacesRe, " ").split(' ')
          // The header must contain %CPU and MEM columns, or the !! throws.
          window.processStatOutputArea.text = "CPU: ${strings[header["%CPU"]!!]}\nMEM: ${strings[header["MEM"]!!]}"
        }
        else {
          // no stats line for the watched pid after the header - the process is considered terminated
          onWatchedProcessTerminated(processHandler)
          processHandler.destroyProcess()
        }
      }
      // Blank lines never reach here, so they don't break the pairing of a header with its row.
      prevLine = line
    }
  }
}
