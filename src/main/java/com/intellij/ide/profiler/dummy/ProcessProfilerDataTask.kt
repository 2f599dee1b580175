/*
 * Writes an already mapped and renamed thread tree to the pid's dtrace output file in the
 * aggregate dump format, then logs the path and how many seconds the write took.
 */
package com.intellij.ide.profiler.dummy

internal class ProcessProfilerDataTask(
  private val pid: String,
  private val withMappedMemoryAndRenamedThreads: ThreadTree
) : Runnable {
  override fun run() {
    FileSaver.saveFile(dtraceOutputFile(pid, true)) {
      val t0 = System.currentTimeMillis()
      withMappedMemoryAndRenamedThreads.dumpToFileInDtraceAggregateFormat(it, ProcessProfilerDataTimeMs)
      val t1 = System.currentTimeMillis()
      LOG.info("write analyzed dump into: ${it.absolutePath}")
      LOG.info("spent ${(t1 - t0) / 1_000.0} seconds")
    }
  }
}
