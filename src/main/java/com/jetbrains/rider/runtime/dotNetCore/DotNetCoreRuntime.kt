/*
 * Runs programs through the dotnet CLI at cliExePath. Run states go to the shared process profile
 * along with this runtime, and debug states go to the .NET Core debug profile with the CLI path.
 */
package com.jetbrains.rider.runtime.dotNetCore

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.run.DotNetProcessRunProfileState
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.dotNetCore.DotNetCoreDebugProfile
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.DotNetRuntime

class DotNetCoreRuntime(private val cliExePath: String) : DotNetRuntime(DotNetCoreRuntimeType) {
  companion object {
    /**
     * File names, with and without the Windows extension, by which the dotnet executable can be
     * recognised.
     */
    val possibleDotNetCoreExecutables = hashSetOf("dotnet", "dotnet.exe")
  }

  override fun createDebugState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment): IDotNetDebugProfileState {
    return DotNetCoreDebugProfile(dotNetExecutable, executionEnvironment, cliExePath)
  }

  override fun createRunState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment): RunProfileState {
    return DotNetProcessRunProfileState(dotNetExecutable, this, executionEnvironment)
  }

  /**
   * Only a path ending in .dll, in any case, is changed: the assembly becomes the first argument
   * and the CLI becomes the executable, so app.DLL with arguments a b runs as cliExePath app.DLL a
   * b. Other paths are left as they are.
   */
  override fun patchRunCommandLine(commandLine: GeneralCommandLine) {
    val exePath = commandLine.exePath
    if (exePath.endsWith(".dll", true)) {
      commandLine.parametersList.addAt(0, exePath)
      commandLine.withExePath(cliExePath)
    }
  }
}
