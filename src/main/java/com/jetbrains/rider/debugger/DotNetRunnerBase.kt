/*
 * Gives every .NET runner that implements this interface the single shared runner id
 * "DotNetDebugRunner".
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.runners.ProgramRunner

interface DotNetRunnerBase : ProgramRunner<RunnerSettings> {
  override fun getRunnerId(): String {
    return DOT_NET_RUNNER
  }

  companion object {
    val DOT_NET_RUNNER = "DotNetDebugRunner"
  }
}
