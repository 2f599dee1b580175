/*
 * Builds the start info that the debugger worker uses to launch a .NET Core program. Path, folder,
 * arguments, environment and flags all come from the executable.
 */
package com.jetbrains.rider.run.dotNetCore

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.DotNetCoreExeStartInfo
import com.jetbrains.rider.model.debuggerWorker.StringPair
import com.jetbrains.rider.run.ExecutableDebugProfileStateBase
import com.jetbrains.rider.runtime.DotNetExecutable

/**
 * Debugs a program on .NET Core: the debugger worker starts it. An assembly (.dll) is started
 * through the dotnet CLI at cliExePath, with the assembly as its first argument.
 */
class DotNetCoreDebugProfile(dotNetExecutable: DotNetExecutable,
                             executionEnvironment: ExecutionEnvironment,
                             private val cliExePath: String) : ExecutableDebugProfileStateBase(dotNetExecutable, executionEnvironment) {

    override fun createModelStartInfo(): DebuggerStartInfoBase {
        val path = dotNetExecutable.exePath
        // Case-insensitive, so App.DLL also counts as an assembly.
        val isAssembly = path.endsWith(".dll", true)
        // For example, exePath app.dll with parameters [-v, x] gives [app.dll, -v, x], launched by
        // the CLI. app.exe gives [-v, x], launched directly.
        val arguments = (if (isAssembly) listOf(path) else emptyList()) + dotNetExecutable.programParameters
        // The arguments are joined into a single command-line string, with quoting as done by
        // ParametersListUtil.
        return DotNetCoreExeStartInfo(
            if (isAssembly) cliExePath else path,
            dotNetExecutable.workingDirectoryOrExeFolder,
            ParametersListUtil.join(arguments),
            dotNetExecutable.environmentVariables.map { StringPair(it.key, it.value) },
            dotNetExecutable.runtimeArguments,
            dotNetExecutable.executeAsIs,
            dotNetExecutable.useExternalConsole,
            createSessionPropertiesModel(),
            false)
    }
}
