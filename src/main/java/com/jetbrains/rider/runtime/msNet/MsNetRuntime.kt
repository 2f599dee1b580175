/*
 * Describes the Microsoft .NET Framework runtime, under which the program's executable is launched
 * directly. Runs go through the shared DotNetProcessRunProfileState. Debugging uses
 * MsNetDebugProfileState, which, unlike the Mono path, receives neither the runtime nor a port.
 */
package com.jetbrains.rider.runtime.msNet

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.run.DotNetProcessRunProfileState
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.msNet.MsNetDebugProfileState
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.DotNetRuntime

class MsNetRuntime : DotNetRuntime(MsNetRuntimeType) {

  /**
   * Left empty because the command line already names the program itself, so nothing is prepended.
   */
  override fun patchRunCommandLine(commandLine: GeneralCommandLine) {
  }

  override fun createDebugState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment): IDotNetDebugProfileState {
    return MsNetDebugProfileState(dotNetExecutable, executionEnvironment)
  }

  override fun createRunState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment): RunProfileState {
    return DotNetProcessRunProfileState(dotNetExecutable, this, executionEnvironment)
  }
}
