package com.jetbrains.rider.debugger

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel
import com.jetbrains.rider.model.debuggerWorker.StackFrameProxy
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationType
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.threading.SynchronousScheduler
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

/**
 * Points the backend command setting, which starts the debugger worker and the backend, at a script that
 * hands the port each was started with to the test (the files "worker" and "backend" in [folder]) and stays up;
 * the test plays their side of the models. [close] ends them, as the frontend's going away would, and clears the setting.
 */
class StartedProcesses : AutoCloseable {
    val folder: File = Files.createTempDirectory("debug").toFile()

    init {
        val script = File(folder, "start.sh")
        script.writeText("case \"\$1\" in *Debugger.Worker*) f=worker;; *) f=backend;; esac\necho \$\$ >> \"${folder.path}/pids\"\n" +
            "echo \"\$2\" > \"${folder.path}/\$f.new\" && mv \"${folder.path}/\$f.new\" \"${folder.path}/\$f\"\nexec sleep 60\n")
        System.setProperty(RiderEnvironment.backendCommandProperty, "/bin/sh ${script.path}")
    }

    /** The port the named process was started with, once it has started. */
    fun port(name: String): Int {
        val file = File(folder, name)
        waitFor("the $name's port") { file.exists() }
        return file.readText().trim().removePrefix("--Port=").toInt()
    }

    override fun close() {
        File(folder, "pids").takeIf { it.exists() }?.readLines()?.forEach { ProcessHandle.of(it.trim().toLong()).ifPresent { p -> p.destroy() } }
        System.clearProperty(RiderEnvironment.backendCommandProperty)
    }
}

/** A protocol that connects, as the other side, to a port the frontend listens on. */
fun WiredProtocols.connectTo(port: Int) =
    Protocol(Serializers(), Identities(), SynchronousScheduler, SocketWire.Client(lifetime, SynchronousScheduler, port, "test"))

class Debugging(val worker: DebuggerWorkerModel, val session: DotNetDebuggerSessionModel, val xSession: XDebugSession)

/** The worker's breakpoints as they stand (read again while the wire's thread changes them). */
fun Debugging.breakpoints() = generateSequence { runCatching { session.breakpoints.values.toList() }.getOrNull() }.first()

/** Plays the worker that was started: it reports itself initialized; returns once the session has started on both sides. */
fun WiredProtocols.workerSide(processes: StartedProcesses, project: Project): Debugging {
    val worker = DebuggerWorkerModel.create(lifetime, connectTo(processes.port("worker")))
    worker.initialized.set(true)
    val manager = XDebuggerManager.getInstance(project)
    waitFor("the worker's session") { worker.activeSession.value != null }
    waitFor("the debug session") { manager.currentSession != null }
    return Debugging(worker, worker.activeSession.value!!, manager.currentSession!!)
}

/**
 * Makes the backend of [project]'s solution [back] know a .NET Core runtime at [cli], and debugs
 * App.dll in [StartedProcesses.folder] (with the argument --verbose) through its .NET executable configuration.
 */
fun WiredProtocols.debugAssembly(processes: StartedProcesses, project: Project, back: Solution, cli: String = "/opt/dotnet/dotnet"): Debugging {
    startDebugging(processes.folder, project, back, cli)
    return workerSide(processes, project)
}

/** Starts debugging App.dll in [folder] (see [debugAssembly]) without playing the worker. */
fun startDebugging(folder: File, project: Project, back: Solution, cli: String = "/opt/dotnet/dotnet") {
    (back.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(cli, null))
    waitFor("the runtime") { project.getComponent(RiderDotNetActiveRuntimeHost::class.java).dotNetCoreRuntime != null }
    val type = ConfigurationTypeUtil.findConfigurationType(DotNetExeConfigurationType::class.java)
    val settings = RunManager.getInstance(project).createConfiguration("App", type.factory)
    (settings.configuration as DotNetExeConfiguration).parameters.apply {
        exePath = File(folder, "App.dll").apply { writeText("") }.path
        workingDirectory = folder.path
        programParameters = "--verbose"
    }
    SwingUtilities.invokeAndWait { ProgramRunnerUtil.executeConfiguration(project, settings, DefaultDebugExecutor.getDebugExecutorInstance()) }
}

/** A frame of the Program type in Demo.dll, without a source location. */
fun stackFrame(id: Int, method: String) = StackFrameProxy(id, null, false, true, method, "Program", "Demo", "Demo.dll", false, false)

/** Runs [test] in a debug session of App.dll (see [debugAssembly]), then ends the wire and the started processes. */
fun debuggingAssembly(test: (StartedProcesses, WiredProtocols, Debugging) -> Unit) = StartedProcesses().use { processes ->
    onDispatchedSolution { wire, project, back -> test(processes, wire, wire.debugAssembly(processes, project, back)) }
}
