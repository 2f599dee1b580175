/*
 * Stops the agent for the selected process, if any, marks the agent detached, and starts analysis
 * for the last profiled pid.
 */
package com.intellij.ide.profiler.dummy

internal class StopProfilingTask(private val window: ProfilerWindow) : Runnable {
  override fun run() {
    window.selectedProcess?.let { window.stopNativeAgent(it.pid.toString()) }
    window.agentUnAttached = true
    window.tryToAnalyzeData(window.lastProfiledPid!!)
  }
}
