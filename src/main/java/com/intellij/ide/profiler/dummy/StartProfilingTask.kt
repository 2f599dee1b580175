/*
 * Attaches the native agent to the last profiled pid, which must be set; a failure is logged and
 * shown to the user instead of being thrown.
 */
package com.intellij.ide.profiler.dummy

internal class StartProfilingTask(private val window: ProfilerWindow) : Runnable {
  override fun run() {
    try {
      window.attachNativeAgent(window.lastProfiledPid!!)
      LOG.info("agent attached")
    }
    catch (e: Exception) {
      LOG.error("can't attach native agent", e)
      window.showErrorMessage("Can't attach native agent: ${e.message}.\nSee idea.log for details.")
    }
  }
}
