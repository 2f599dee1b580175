// Stand-in for the debugger worker process: connects to the frontend's port, runs or watches the session's target and reports its output and end; it debugs nothing.
package backend

import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.debuggerWorker.DebuggerSessionInfo
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import com.jetbrains.rider.model.debuggerWorker.DotNetClrAttachStartInfo
import com.jetbrains.rider.model.debuggerWorker.DotNetCoreAttachStartInfo
import com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel
import com.jetbrains.rider.model.debuggerWorker.ExeStartInfo
import com.jetbrains.rider.model.debuggerWorker.OutputMessage
import com.jetbrains.rider.model.debuggerWorker.OutputSubject
import com.jetbrains.rider.model.debuggerWorker.OutputType
import com.jetbrains.rider.model.debuggerWorker.TargetExitedArgs
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.viewNotNull
import java.io.File
import java.io.InputStream
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlin.system.exitProcess

private fun <T> ISource<T>.send(value: T) = (this as RdSignal<T>).fire(value)

/**
 * The command line that runs [info]'s target as a run would: as it is when it is to be executed as is or is `dotnet` or
 * `mono` itself, an assembly (`.dll`) through `dotnet` and any other executable through `mono` (with the runtime
 * arguments), both from the PATH.
 */
fun targetCommand(info: ExeStartInfo): List<String> {
    val exe = File(info.exePath)
    val runtime = when {
        info.executeAsIs || exe.name in setOf("dotnet", "mono") -> emptyList()
        exe.name.endsWith(".dll", true) -> listOf(onPath("dotnet")?.path ?: "dotnet")
        else -> listOf(onPath("mono")?.path ?: "mono") + ParametersListUtil.parse(info.runtimeArguments.orEmpty())
    }
    return runtime + info.exePath + ParametersListUtil.parse(info.arguments)
}

/** The running process [pid] with its end. */
private fun attached(pid: Int) = ProcessHandle.of(pid.toLong()).orElseThrow { IllegalStateException("No process $pid") }.let { it to it.onExit() }

/**
 * The process of the session's target, started from an [ExeStartInfo], else the attached one (null for any other), with
 * its end (once its output is sent).
 */
private fun startTarget(session: DotNetDebuggerSessionModel, scheduler: BackendScheduler): Pair<ProcessHandle, CompletableFuture<*>>? {
    when (val info = session.startInfo) {
        is DotNetClrAttachStartInfo -> return attached(info.processId)
        is DotNetCoreAttachStartInfo -> return attached(info.processId)
        !is ExeStartInfo -> return null
        else -> {
            val builder = ProcessBuilder(targetCommand(info)).directory(File(info.workingDirectory).takeIf { it.isDirectory })
            builder.environment().putAll(info.environmentVariables.associate { it.first to it.second })
            val process = builder.start()
            fun forward(stream: InputStream, type: OutputType) = thread(name = "target output") {
                val buffer = ByteArray(4096)
                while (true) {
                    val read = stream.read(buffer).takeIf { it > 0 } ?: break
                    val text = String(buffer, 0, read)
                    scheduler.queue { session.targetOutput.send(OutputMessage(text, type, OutputSubject.TargetOutput)) }
                }
            }
            val output = listOf(forward(process.inputStream, OutputType.Info), forward(process.errorStream, OutputType.Error))
            return process.toHandle() to process.onExit().thenRun { output.forEach { it.join() } }
        }
    }
}

/**
 * Runs the worker for the frontend that listens on the port in [args] (after the worker's assembly): binds the worker's
 * model, reports itself initialized and, once the frontend has initialized the session it gives, starts or watches its
 * target, reports it ready, sends its output and its end. `destroyTarget` ends the target, `detachTarget` leaves it
 * running; the worker exits when the frontend goes away.
 */
fun workerMain(args: Array<String>) {
    val port = args.getOrNull(1)?.toIntOrNull() ?: run { System.err.println("Usage: <worker assembly> <port>"); exitProcess(2) }
    serveFrontend(port, "WorkerToFrontend") { lifetime, protocol, scheduler, done ->
        val model = DebuggerWorkerModel.create(lifetime, protocol)
        model.activeSession.viewNotNull(lifetime) { sessionLifetime, session ->
            var target: Pair<ProcessHandle, CompletableFuture<*>>? = null
            session.initialized.advise(sessionLifetime) {
                if (target != null) return@advise
                target = try { startTarget(session, scheduler) } catch (e: Exception) {
                    model.logError.send("Cannot start the target: ${e.message}")
                    return@advise model.targetExited.send(TargetExitedArgs())
                }
                val (started, ended) = target ?: return@advise
                session.pid.set(started.pid().toInt())
                session.targetReady.send(DebuggerSessionInfo(started.pid().toInt(), false, false, false))
                ended.thenRun { scheduler.queue { model.targetExited.send(TargetExitedArgs()) } }
            }
            model.destroyTarget.advise(sessionLifetime) { target?.first?.let { it.descendants().forEach(ProcessHandle::destroy); it.destroy() } }
            model.detachTarget.advise(sessionLifetime) { done.countDown() }
        }
        model.initialized.set(true)
    }
}
