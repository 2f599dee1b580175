/*
 * Collects diagnostics from the running backend host processes during tests: native stack traces
 * on each platform, a managed thread dump through ClrProbeUtil, and a heap snapshot requested over
 * the shell model. On Windows, a trace tool package is installed from NuGet and its batch script
 * is run once per host process, and the resulting text files are published as build artifacts
 * through service messages. On Linux and macOS, a bundled Python script is copied into the log
 * directory and loaded by gdb or lldb attached to each host PID, and the debugger output is only
 * logged. The snapshot call blocks by pumping messages until the backend answers or the timeout
 * runs out.
 */
package com.jetbrains.rider.test

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.installNugetPackagesCommandLine
import com.jetbrains.rider.test.framework.runProcessWaitForExit
import com.jetbrains.rider.util.LogLevel
import com.jetbrains.rider.util.getLogger
import com.jetbrains.rider.util.idea.pumpMessages

import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

import jetbrains.buildServer.messages.serviceMessages.ServiceMessage

fun captureHostTraces() {
    frameworkLogger.info("captureHostTraces")
    // Falls back to System.out when the reporter holds no stream, so the artifact messages are
    // always printed somewhere.
    val stdOut = RiderTestsConsoleReporter.stdOut ?: System.out
    val logDir = File(PathManager.getLogPath())
    val jetTestRiderTools = BaseTestWithShell.jetTestRiderTools.toPath()

    when {
        SystemInfo.isWindows -> {
            var captureTraces = "CaptureTraces"
            if (SystemInfo.is64Bit)
                captureTraces = "CaptureTraces.x64"

            val nugetSettingsOnService = combine(BaseTestWithShell.testDataDirectory, "NuGet.config").absoluteFile.toPath()

            val traceToolsDir = installNugetPackagesCommandLine(captureTraces, jetTestRiderTools, null, nugetSettingsOnService).toPath()
            val allCurrentProcesses = OSProcessUtil.getProcessList()
            val hostExecutableName = RiderEnvironment.reSharperHostExecutable.name
            // A process is kept only if it belongs to Rider and has the host executable's name, so
            // unrelated processes with the same name are skipped.
            val riderWorkerProcesses = allCurrentProcesses.filter { p ->
                RiderEnvironment.isRiderProcess(p.pid) && p.executableName == hostExecutableName
            }

            for (riderWorkerProcess in riderWorkerProcesses) {
                val debugProcessBatch = traceToolsDir.resolve("debug_process.bat")
                // Waits for the script to exit, so the output folder is complete before it is
                // listed.
                runProcessWaitForExit(debugProcessBatch, listOf(riderWorkerProcess.pid.toString()), false)

                // Each process gets its own folder, for example PID 1234 gives output_p1234, and
                // only the .txt files in it are published.
                val output = traceToolsDir.resolve("output_p${riderWorkerProcess.pid}").toFile()
                for (textFileName in output.list { _, name -> name.endsWith(".txt") }.orEmpty()) {
                    stdOut.println(ServiceMessage.asString("publishArtifacts", output.toPath().resolve(textFileName).toString()));
                }
            }
        }
        SystemInfo.isLinux -> {
            frameworkLogger.info("Start Linux capture traces")
            for (pid in RiderEnvironment.allHostPids) {
                frameworkLogger.info("Capture trace for PID: $pid")

                // A missing class loader throws, which ends the loop before the remaining PIDs are
                // handled.
                val classLoader = Thread.currentThread().contextClassLoader
                    ?: throw Exception("Cannot get class loader for current thread")
                val pyResource = classLoader.getResource("gdb_mono_stack.py")
                // The script is copied into the log directory and overwritten for every PID, so
                // one copy remains next to the logs.
                val deletableGdbScript = File(logDir, "gdb_mono_stack.py")
                pyResource.openStream().use { Files.copy(it, deletableGdbScript.toPath(), StandardCopyOption.REPLACE_EXISTING) }

                // -batch makes gdb exit after running the script, so the call returns instead of
                // waiting at a prompt.
                val cmd = GeneralCommandLine("gdb", "--pid=$pid", "--command", deletableGdbScript.absolutePath, "-batch")
                frameworkLogger.info("Run GDB: $cmd")
                val execResult = ExecUtil.execAndGetOutput(cmd)
                frameworkLogger.info("GDB stdout:" +  execResult.stdout)
                frameworkLogger.info("GDB stderr:" +  execResult.stderr)
            }
        }
        else -> {
            // macOS
            frameworkLogger.info("Start macOS capture traces")
            for (pid in RiderEnvironment.allHostPids) {
                frameworkLogger.info("Capture trace for PID: $pid")

                val classLoader = Thread.currentThread().contextClassLoader
                    ?: throw Exception("Cannot get class loader for current thread")
                val pyResource = classLoader.getResource("lldb_mono_stack.py")
                val deletableGdbScriptPy = File(logDir, "lldb_mono_stack.py")
                val deletableLldbCmdScript = File(logDir, "lldb_mono_stack.lldb")
                pyResource.openStream().use { Files.copy(it, deletableGdbScriptPy.toPath(), StandardCopyOption.REPLACE_EXISTING) }
                // The lldb command file holds one line that imports the Python script; -s runs it
                // and --batch then exits.
                Files.write(deletableLldbCmdScript.toPath(), listOf("command script import " + deletableGdbScriptPy.absolutePath))

                val cmd = GeneralCommandLine("lldb", "-p", pid.toString(), "--batch","-s", deletableLldbCmdScript.absolutePath)
                frameworkLogger.info("Run LLDB: $cmd")
                val execResult = ExecUtil.execAndGetOutput(cmd)
                frameworkLogger.info("LLDB stdout:" +  execResult.stdout)
                frameworkLogger.info("LLDB stderr:" +  execResult.stderr)
            }
        }
    }
}

fun captureHostTraces2(dumpDir : File, stdOut: PrintStream) {
    for (pid in RiderEnvironment.allHostPids) {
        // Each PID has its own try block, so a failed attach is logged and the loop moves on to
        // the next host.
        try {
            ClrProbeUtil.attachToProcessAndDump(pid, dumpDir, stdOut, ClrProbeFlag.THREAD_DUMP)
        } catch (e: Throwable) {
            getLogger("Default-Error-Logger").log(LogLevel.Error, "Catch", e)
        }
    }
}

fun doDotMemSnapshot(dumpDir : File, shellModel: RdShellModel) {
    // On other systems nothing is created and no snapshot is requested.
    if (!SystemInfo.isWindows) return

    try {
        dumpDir.mkdirs()
        val file = dumpDir;
        // 600000 plus 60000 gives 660000.
        val timeout = 600000L + 60000L
        frameworkLogger.info("Start heap dumping...")
        var dumpFinished = false
        // The callback sets the flag on both success and failure, so pumping stops for either
        // outcome.
        shellModel.makeDotMemorySnapshot.startAndAdviseSuccess(file.path) {
            if (it) {
                frameworkLogger.info("The Heap dump was successfully done.")
            }
            else {
                frameworkLogger.info("The Heap dump was failed (see backend log).")
            }
            dumpFinished = true
        }
        // If the timeout runs out before the flag is set, the method returns without logging
        // anything further.
        pumpMessages(timeout) { dumpFinished }
    }
    catch (t: Throwable) {
        // Any error is logged and not rethrown, so a failed snapshot does not fail the caller.
        frameworkLogger.error("Cannot dump heap: ${t.message}")
    }
}
