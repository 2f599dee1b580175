/*
 * Where the backend lives and how it is started: its folder and executable, the command line of a
 * backend assembly, log folder and log configurations, and the ids of the backend processes this IDE
 * started.
 *
 * Settings: the system property `rider.backend.command` (or the environment variable
 * RIDER_BACKEND_COMMAND) names the command, split at whitespace, that runs backend assemblies; the
 * assembly and its arguments follow it. Without it an assembly runs directly on Windows and through
 * the bundled runtime.sh elsewhere. RESHARPER_HOST_BIN names the backend folder; RIDER_TRACE_CATEGORIES
 * (comma-separated log categories) turns on trace logging for them.
 */
package com.jetbrains.rider

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.SystemInfo
import org.apache.log4j.Level
import org.apache.log4j.LogManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object RiderEnvironment {
    const val backendCommandProperty = "rider.backend.command"

    private var customHostBinDirectory: String? = null

    private val hostProcesses = CopyOnWriteArrayList<OSProcessHandler>()

    val hostBinDirectory: File
        get() = File(customHostBinDirectory ?: System.getenv("RESHARPER_HOST_BIN")?.takeIf { it.isNotBlank() }
            ?: File(PathManager.getHomePath(), "lib/ReSharperHost").path)

    fun setCustomHostBinDirectory(path: String) {
        customHostBinDirectory = path
    }

    val reSharperHostExecutable: File
        get() = File(hostBinDirectory, "ReSharperHost.exe")

    fun getBundledFile(name: String): File = File(hostBinDirectory, name)

    /** The command that runs backend assemblies, before the assembly itself. */
    private fun assemblyRunner(): List<String> {
        val setting = System.getProperty(backendCommandProperty) ?: System.getenv("RIDER_BACKEND_COMMAND")
        if (!setting.isNullOrBlank()) return setting.trim().split(Regex("\\s+"))
        return if (SystemInfo.isWindows) emptyList() else listOf(getBundledFile("runtime.sh").absolutePath)
    }

    fun createProcessBuilderForAssembly(assemblyPath: String, vararg args: String): ProcessBuilder =
        ProcessBuilder(assemblyRunner() + assemblyPath + args)

    fun fillRunCmdForBundledAssembly(cmd: GeneralCommandLine, assemblyName: String, vararg args: String): GeneralCommandLine {
        val command = assemblyRunner() + getBundledFile(assemblyName).absolutePath + args
        return cmd.withExePath(command.first()).withParameters(command.drop(1))
    }

    fun createRunCmdForBundledAssembly(assemblyName: String, vararg args: String): GeneralCommandLine =
        fillRunCmdForBundledAssembly(GeneralCommandLine(), assemblyName, *args)

    val logDirectory: File
        get() = File(PathManager.getLogPath())

    val logFrontendConf: String
        get() = File(PathManager.getBinPath(), "log.xml").path

    val logBackendConf: String
        get() = getBundledFile("backend-log.xml").path

    fun applyEnvTraceCategories() {
        val categories = System.getenv("RIDER_TRACE_CATEGORIES") ?: return
        for (category in categories.split(',').map { it.trim() }.filter { it.isNotEmpty() })
            LogManager.getLogger(category).level = Level.TRACE
    }

    fun addRiderProcess(handler: OSProcessHandler) {
        hostProcesses.add(handler)
    }

    /** Backend processes started here that are still running. */
    val allHostPids: List<Int>
        get() = hostProcesses.filter { !it.isProcessTerminated }.map { it.process.pid().toInt() }

    fun isRiderProcess(pid: Int): Boolean = pid in allHostPids
}
