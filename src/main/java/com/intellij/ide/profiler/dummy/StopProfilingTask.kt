/*
 * Stops the agent for the selected process, if any (a failed stop is logged), marks the agent detached, and starts analysis
 * for the last profiled pid.
 */
package com.intellij.ide.profiler.dummy

internal class StopProfilingTask(private val window: ProfilerWindow) : Runnable {
  override fun run() {
    try {
      window.selectedProcess?.let { window.stopNativeAgent(it.pid.toString()) }
    }
    catch (e: Exception) {
      LOG.warn("can't stop native agent", e) // the DTrace samples are analyzed without its method map
    }
    window.agentUnAttached = true
    window.tryToAnalyzeData(window.lastProfiledPid!!)
  }
}
