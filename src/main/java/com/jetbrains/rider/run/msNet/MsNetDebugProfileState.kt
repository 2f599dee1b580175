/*
 * Builds the start info for debugging a .NET Framework executable. The fields match the .NET Core
 * case, but the executable is always launched directly, with only the program parameters joined
 * into one command line.
 */
package com.jetbrains.rider.run.msNet

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.DotNetClrExeStartInfo
import com.jetbrains.rider.model.debuggerWorker.StringPair
import com.jetbrains.rider.run.ExecutableDebugProfileStateBase
import com.jetbrains.rider.runtime.DotNetExecutable

/**
 * Debugs a program on the .NET Framework: the debugger worker starts the executable itself.
 */
class MsNetDebugProfileState(dotNetExecutable: DotNetExecutable,
                             executionEnvironment: ExecutionEnvironment) : ExecutableDebugProfileStateBase(dotNetExecutable, executionEnvironment) {

    /**
     * Environment variables are passed as a list of key-value pairs in the map's iteration order.
     */
    override fun createModelStartInfo(): DebuggerStartInfoBase = DotNetClrExeStartInfo(
        dotNetExecutable.exePath,
        dotNetExecutable.workingDirectoryOrExeFolder,
        ParametersListUtil.join(dotNetExecutable.programParameters),
        dotNetExecutable.environmentVariables.map { StringPair(it.key, it.value) },
        dotNetExecutable.runtimeArguments,
        dotNetExecutable.executeAsIs,
        dotNetExecutable.useExternalConsole,
        createSessionPropertiesModel(),
        false)
}
