/*
 * Base for a runtime that turns a DotNetExecutable into run or debug states for an execution
 * environment and adjusts a command line before it runs; type identifies the runtime kind.
 */
package com.jetbrains.rider.runtime

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.run.IDotNetDebugProfileState

abstract class DotNetRuntime(val type: DotNetRuntimeType) {
  abstract fun createRunState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment) : RunProfileState
  abstract fun createDebugState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment) : IDotNetDebugProfileState
  abstract fun patchRunCommandLine(commandLine: GeneralCommandLine)
}
