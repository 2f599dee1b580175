/*
 * A method's memory span of length units from start, where end is start plus length. Ranges sort
 * by start, then shorter first.
 */
package com.intellij.ide.profiler.dummy

data class MemoryRange(val start: Long, val length: Int, val method: String): Comparable<MemoryRange> {
  val end: Long = start + length

  override fun compareTo(other: MemoryRange): Int {
    val startCompare = start.compareTo(other.start)
    if (startCompare == 0) {
      return length.compareTo(other.length)
    }
    return startCompare
  }
}
