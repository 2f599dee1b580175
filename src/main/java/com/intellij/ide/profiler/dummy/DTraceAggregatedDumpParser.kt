/*
 * Reads aggregated DTrace output one line at a time. A thread line opens a new stack, frame lines
 * add to it, and a numeric line right after a frame closes the stack. Closing passes the thread,
 * the reversed stack and the count to the builder, then resets the state.
 */
package com.intellij.ide.profiler.dummy

internal class DTraceAggregatedDumpParser(val dataBuilder: DummyFlameChartBuilder<String>) : LineByLineParser() {
  private val currentStack = mutableListOf<String>()
  private var currentThread: String = ""
  private var prevLineWasFrame = false
  /**
   * This is true from a thread line until its count line, so it stays true if the input ends
   * partway through a stack.
   */
  var hasIncompleteStack = false
    private set
  var dataBuilderAddTimeMs: Long = 0
    private set

  override fun consumeLine(line: String) {
    if (line.isEmpty()) return

    // A number counts only right after a frame line. The also block returns the parsed value, so a
    // non-null result means the line was consumed.
    if (prevLineWasFrame && line.trim().toLongOrNull()?.also {
        val start = System.currentTimeMillis()
        dataBuilder.add(currentThread, currentStack.asReversedMutable(), it)
        dataBuilderAddTimeMs += (System.currentTimeMillis() - start)
        currentThread = ""
        currentStack.clear()
        hasIncompleteStack = false
        prevLineWasFrame = false
      } != null) return

    when {
      line.startsWith(FRAME_TAB) -> {
        // Interned so that equal frame strings share one instance
        currentStack += stripDTraceStackFrameLine(line.trim(), true).intern()
        prevLineWasFrame = true
      }
      line.startsWith(THREAD_TAB) -> {
        hasIncompleteStack = true
        currentThread = line.trim()
        currentStack.clear()
        prevLineWasFrame = false
      }
    }
  }
}
