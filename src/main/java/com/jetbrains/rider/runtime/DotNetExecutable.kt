/*
 * Holds everything needed to launch a .NET program: the executable path, working directory,
 * arguments, environment and runtime flags, plus a callback that receives the started
 * ProcessHandler. All properties are read-only, and validate() is the only check made on them.
 */
package com.jetbrains.rider.runtime

import com.intellij.execution.CantRunException
import com.intellij.execution.process.ProcessHandler
import java.io.File

class DotNetExecutable(val exePath: String,
                       val workingDirectory: String,
                       val programParameters: List<String>,
                       val useMonoRuntime: Boolean,
                       val useExternalConsole: Boolean,
                       val environmentVariables: Map<String, String>,
                       val isPassParentEnvs: Boolean,
                       val onProcessStarter: (ProcessHandler) -> Unit,
                       val assemblyToDebug: String?,
                       val runtimeArguments: String?,
                       val executeAsIs: Boolean) {
    /**
     * Use this parameter to work with the working directory.
     * [workingDirectory] can be blank, and in this case working directory should converted to [exePath].parent
     */
    val workingDirectoryOrExeFolder: String get() = if (workingDirectory.isBlank()) File(exePath).parent else workingDirectory

    /**
     * Checks exePath first and then workingDirectoryOrExeFolder, so a blank workingDirectory means the exe folder. It
     * throws CantRunException with a message at the first failure, and returns normally only when
     * exePath names an existing regular file and workingDirectoryOrExeFolder names an existing directory.
     */
    fun validate() {
        val file = File(exePath)

        if (!file.exists()) {
            throw CantRunException("File $exePath doesn't exist")
        }
        if (!file.isFile) {
            throw CantRunException("$exePath is not a file path")
        }

        val workingDirectoryFile = File(workingDirectoryOrExeFolder)

        if (!workingDirectoryFile.exists()) {
            throw CantRunException("Working directory $workingDirectoryFile doesn't exist")
        }
        if (!workingDirectoryFile.isDirectory) {
            throw CantRunException("$workingDirectoryFile is not a directory")
        }
    }
}
