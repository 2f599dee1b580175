/*
 * For each interval that read new bytes, logs the dtrace pipe read speed in MB per second and the
 * total MB read so far.
 */
package com.intellij.ide.profiler.dummy

object DtraceReadSpeedLogger : ((ProcessPipeReadSpeedMonitor, Long) -> Unit) {
  override fun invoke(monitor: ProcessPipeReadSpeedMonitor, newBytesRead: Long) {
    if (newBytesRead > 0) {
      val speedMbs = (newBytesRead.toDouble() / (1024 * 1024)) / (monitor.intervalMs / 1000)
      LOG.info("dtrace pipe read speed: $speedMbs mbs per second, read ${(monitor.totalBytesRead.toDouble() / (1024 * 1024))} mbs in total")
    }
  }
}
