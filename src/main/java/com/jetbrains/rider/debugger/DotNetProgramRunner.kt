/*
 * Handles the plain Run action, not Debug, for .NET executable and .NET project run
 * configurations. It takes its runner id from `DotNetRunnerBase`.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.DefaultProgramRunner
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration

class DotNetProgramRunner : DefaultProgramRunner(), DotNetRunnerBase
{
  override fun canRun(executorId: String, runConfiguration: RunProfile) : Boolean{
    // Both the executor id and the configuration type must match; any other pairing falls to other
    // runners.
    return executorId == DefaultRunExecutor.EXECUTOR_ID && (runConfiguration is DotNetExeConfiguration || runConfiguration is DotNetProjectConfiguration)
  }
}
