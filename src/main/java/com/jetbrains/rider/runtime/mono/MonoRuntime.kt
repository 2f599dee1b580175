/*
 * Runs .NET programs under a Mono executable whose path is fixed at construction. For plain runs,
 * patchRunCommandLine rewrites a prepared command line so that Mono becomes the executable and the
 * program becomes its first argument. For debugging, fillWaitingForDebuggerProcessCmd rebuilds the
 * command line from scratch, with Mono's debugger agent listening on a local port. The run and
 * debug state factories pass this runtime on to the profile states they create.
 */
package com.jetbrains.rider.runtime.mono

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.run.DotNetProcessRunProfileState
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.mono.MonoDebugProfileState
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.DotNetRuntime
import com.jetbrains.rider.runtime.DotNetRuntimeType
import com.jetbrains.rider.util.NetUtils

open class MonoRuntime(private val monoExePath: String,
                  runtimeType: DotNetRuntimeType = MonoRuntimeType) : DotNetRuntime(runtimeType) {
  companion object {
    /**
     * File names, with and without the .exe suffix, that a Mono launcher binary may carry.
     */
    val possibleMonoExecutables = hashSetOf("mono", "mono-sgen", "mono-sgen32",
                                            "mono-sgen64", "mono-boehm",
                                            "mono.exe", "mono-sgen.exe", "mono-sgen32.exe", "mono-sgen64.exe", "mono-boehm.exe")
  }

  override fun patchRunCommandLine(commandLine: GeneralCommandLine) {
    val exePath = commandLine.exePath
    // Read the original executable before swapping it so it becomes the first argument; for
    // example, "app.exe -v" turns into "<monoExePath> app.exe -v".
    commandLine.parametersList.addAt(0, exePath)
    commandLine.withExePath(monoExePath)
  }

  fun fillWaitingForDebuggerProcessCmd(commandLine: GeneralCommandLine,
                                        additionalRuntimeArguments : String,
                                        suspend:Boolean,
                                        port: Int,
                                        exePath: String,
                                        workingDirectory: String,
                                        args: List<String>,
                                        environmentVariables: Map<String, String>,
                                        isPassParentEnvs: Boolean): GeneralCommandLine {
    val list = mutableListOf<String>(
      "--debug",
      "--debugger-agent=transport=dt_socket,server=y,suspend=${if (suspend) "y" else "n"},address=127.0.0.1:$port,setpgid=y" +
          (if(environmentVariables.containsKey("RIDER_MONO_DEBUGGER_ARGS")) ",${environmentVariables["RIDER_MONO_DEBUGGER_ARGS"]}" else "")
    )
    if(additionalRuntimeArguments.isNotEmpty())
      // The space-separated tokens land ahead of the --debug options, in their own order.
      additionalRuntimeArguments.split(" ").asReversed().forEach { list.add(0, it.trim()) }
    // Any parameters already on the command line are discarded, so the final order is runtime
    // arguments, debug options, program path, then program arguments.
    commandLine.parametersList.clearAll()
    commandLine.withExePath(monoExePath)
      .withEnvironment(environmentVariables)
      .withParentEnvironmentType(if (isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE else GeneralCommandLine.ParentEnvironmentType.NONE)
      .withWorkDirectory(workingDirectory)
      .addParameters(list + exePath + args)
    return commandLine
  }

  override fun createRunState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment): RunProfileState {
    return DotNetProcessRunProfileState(dotNetExecutable, this, executionEnvironment)
  }

  override fun createDebugState(dotNetExecutable: DotNetExecutable, executionEnvironment: ExecutionEnvironment): IDotNetDebugProfileState {
    // The debug state gets this runtime and a port from NetUtils.findFreePort.
    return MonoDebugProfileState(dotNetExecutable, this, NetUtils.findFreePort(55555), executionEnvironment)
  }
}

/**
 * Always requests a suspended start and treats missing runtime arguments as an empty string.
 */
fun MonoRuntime.fillWaitingForDebuggerProcessCmd(commandLine: GeneralCommandLine, dotNetExecutable: DotNetExecutable, port: Int): GeneralCommandLine {
  return fillWaitingForDebuggerProcessCmd(
    commandLine,
    dotNetExecutable.runtimeArguments ?: "",
    true,
    port,
    dotNetExecutable.exePath,
    dotNetExecutable.workingDirectoryOrExeFolder,
    dotNetExecutable.programParameters,
    dotNetExecutable.environmentVariables,
    dotNetExecutable.isPassParentEnvs)
}
