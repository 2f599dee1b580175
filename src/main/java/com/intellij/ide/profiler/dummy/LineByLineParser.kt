/*
 * Splits text that arrives in arbitrary chunks into lines, passes each to consumeLine without its
 * newline, and adds the time spent to consumeLineTimeMs. An unfinished tail stays in buffer for
 * later chunks.
 */
package com.intellij.ide.profiler.dummy

import kotlin.system.measureTimeMillis

abstract class LineByLineParser {
  protected abstract fun consumeLine(line: String)

  protected val buffer: StringBuilder = StringBuilder()

  val bufferIsEmpty get() = buffer.isEmpty()

  var consumeLineTimeMs: Long = 0

  fun consumeText(text: String) {
    buffer.append(text)
    if (buffer.lastIndexOf('\n') == -1) {
      return
    }

    var start = 0
    var end: Int

    while (true) {
      end = buffer.indexOf('\n', start)
      if (end == -1) {
        break
      }

      consumeLineTimeMs += measureTimeMillis {
        consumeLine(buffer.substring(start, end))
      }

      start = end + 1
    }

    // Drops only the consumed lines; for buffer "a\nb", start ends at 2 and "b" is kept.
    buffer.delete(0, start)
  }
}
