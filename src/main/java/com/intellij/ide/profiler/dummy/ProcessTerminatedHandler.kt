/*
 * Runs when the watched process ends: removes it by pid from the known Java processes, clears the
 * selection and the pid field, and reports the termination.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessInfo

internal class ProcessTerminatedHandler(private val window: ProfilerWindow, private val processInfo: ProcessInfo) : (OSProcessHandler) -> Unit {
  override fun invoke(processHandler: OSProcessHandler) {
    window.allKnownJavaProcesses.removeIf { it.pid == processInfo.pid }
    window.selectedProcess = null
    window.pidField.text = ""
    window.processStatOutputArea.text = "Process terminated"
  }
}
