// Stand-in for the backend process: connects to the frontend's --Port, binds the root models and opens the solutions it is given.
package backend

import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IScheduler
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/** Runs the protocol's handlers one at a time on the backend's own thread. */
class BackendScheduler : IScheduler {
    @Volatile private var thread: Thread? = null
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "backend").also { it.isDaemon = true; thread = it } }
    override val isActive: Boolean get() = Thread.currentThread() === thread
    override fun queue(action: () -> Unit) = executor.execute {
        try { action() } catch (e: Throwable) { e.printStackTrace() }
    }
}

private fun <T : Any> IOptPropertyView<T>.put(value: T) = (this as IOptProperty<T>).set(value)

/** Loads a solution the frontend put into the model: it is loaded when its .sln file can be read. */
fun openSolution(lifetime: Lifetime, model: SolutionModel, solution: Solution) {
    val file = File(solution.solutionOpenStrategy.solutionFilePath)
    println("Opening solution $file")
    solution.isLoading.put(true)
    val projects = if (file.isFile) file.readLines().count { it.startsWith("Project(") } else -1
    val loaded = projects >= 0
    if (loaded) println("Solution $file has $projects project(s)") else System.err.println("Cannot read solution file $file")
    solution.solutionLifecycle.isProjectModelReady.put(loaded)
    solution.solutionLifecycle.isReadyForTyping.put(loaded)
    solution.isLoading.put(false)
    solution.isLoaded.put(loaded)
    model.hasBackedSolution.put(true)
    lifetime.add { if (model.solutions.isEmpty()) model.hasBackedSolution.put(false) }
    solution.close.advise(lifetime) { println("Closing solution $file") }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull { it.startsWith("--Port=") }?.substringAfter('=')?.toIntOrNull()
        ?: run { System.err.println("Usage: <assembly> --Port=<port> [options]"); exitProcess(2) }
    val definition = Lifetime.create(Lifetime.Eternal)
    val lifetime = definition.lifetime
    val scheduler = BackendScheduler()
    val wire = SocketWire.Client(lifetime, scheduler, port, "BackendToFrontend")
    val protocol = Protocol(Serializers(), Identities(), scheduler, wire)
    val done = CountDownLatch(1)

    scheduler.queue {
        val shell = RdShellModel.create(lifetime, protocol)
        shell.shutdown.advise(lifetime) { println("Shutdown requested"); done.countDown() }
        shell.initialized.put(true)

        val solutionModel = SolutionModel.create(lifetime, protocol)
        solutionModel.solutions.view(lifetime) { solutionLifetime, _, solution -> openSolution(solutionLifetime, solutionModel, solution) }
        serveBuilds(lifetime, protocol, scheduler)
        serveTestHooks(lifetime, protocol)
    }
    // The frontend going away ends the backend too.
    var wasConnected = false
    wire.connected.advise(lifetime) { connected -> if (connected) wasConnected = true else if (wasConnected) done.countDown() }
    println("Backend started for port $port")
    // A frontend that went away before the backend ever reached it ends the backend too.
    while (!done.await(20, TimeUnit.SECONDS)) if (!wasConnected) break
    definition.terminate()
    exitProcess(0)
}
