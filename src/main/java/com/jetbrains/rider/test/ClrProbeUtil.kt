/*
 * Runs a probe executable against a process on Windows and publishes the dump files it writes.
 * attachToProcessAndDump installs the probe's NuGet package under the test tools directory and
 * runs the executable, passing the pid, the dump directory and the flag argument. It then prints
 * one publishArtifacts service message for each file in that directory.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.Version
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.installNugetPackagesCommandLine
import com.jetbrains.rider.test.framework.runProcessWaitForExit
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage
import java.io.File
import java.io.PrintStream

object ClrProbeUtil {

    private const val executableNameX64  = "ClrProbe.exe"
    private const val executableNameX86  = "ClrProbe.x86.exe"

    /**
     * Resolved on first use; the x86 build is chosen when SystemInfo.is64Bit is false.
     */
    private val executableName by lazy {
        if (SystemInfo.is64Bit) executableNameX64 else executableNameX86
    }

    private const val packageName = "JetBrains.ClrProbe"
    private const val nupkgVer = "20170114.5"
    private const val relativePathToExecutable = "DotFiles"

    fun attachToProcessAndDump(pid: Int, dumpDir: File, stdOut: PrintStream, flag: ClrProbeFlag) {
        // On other platforms nothing is installed, run or created.
        if (!SystemInfo.isWindows)
            return

        val packagesRootParentDir = BaseTestWithShell.jetTestRiderTools.toPath()
        val nugetConfig = combine(BaseTestWithShell.testDataDirectory, "NuGet.config").absoluteFile.toPath()
        val packageRootDir = installNugetPackagesCommandLine(
                packageName,
                packagesRootParentDir,
                Version.parseVersion(nupkgVer),
                nugetConfig).toPath()

        dumpDir.mkdirs()

        runProcessWaitForExit(
                cmd = packageRootDir.resolve(relativePathToExecutable).resolve(executableName),
                args = listOf(pid.toString(), dumpDir.path, flag.cmdArg),
                logOutput = true)

        // The directory is listed after the probe exits, so every file present then is announced,
        // including files that existed before the run.
        for (file in dumpDir.listFiles()) {
            stdOut.println(ServiceMessage.asString("publishArtifacts", file.path))
        }

    }
}
