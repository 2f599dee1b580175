// Stand-in for the backend process: connects to the frontend's --Port, binds the root models and opens the solutions it is given.
package backend

import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.ExpectedMemoryUsage
import com.jetbrains.rider.model.LoadResult
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.RdOpenExistingSolutionAndCollectProjectModelChanges
import com.jetbrains.rider.model.RdProjectModelItem
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.model.fileSystemModel
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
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

/** The project files of the open solutions, with their items' ids. */
val openProjects = HashMap<String, Int>()

/** One line per item (its kind and path), as the solution's cache keeps the model. */
private fun RdProjectModelItem.cacheLine() = "${descriptor.javaClass.simpleName.removePrefix("Rd").removeSuffix("Descriptor")} ${descriptor.file?.path ?: descriptor.name}"

/**
 * Keeps the model of the solution in [file] in the backend's cache and returns the change log against the model cached
 * at its last load (null when it was not cached: a cold start).
 */
fun cacheProjectModel(file: File, items: List<RdProjectModelItem>): String? {
    val cache = File(System.getProperty("java.io.tmpdir"), "backend-caches/${file.absolutePath.hashCode()}.txt")
    val now = items.map { it.cacheLine() }
    val before = if (cache.isFile) cache.readLines() else null
    cache.parentFile.mkdirs()
    cache.writeText(now.joinToString("\n"))
    if (before == null) return null
    val changes = (before - now).map { "Removed $it" } + (now - before).map { "Added $it" }
    return changes.ifEmpty { listOf("No Project Model changes detected") }.joinToString("\n")
}

/**
 * Loads a solution the frontend put into the model: it is loaded when its .sln file can be read, and publishes its project
 * model, cached when [persistCaches].
 */
fun openSolution(lifetime: Lifetime, model: SolutionModel, solution: Solution, persistCaches: Boolean) {
    val start = System.currentTimeMillis()
    val file = File(solution.solutionOpenStrategy.solutionFilePath)
    println("Opening solution $file")
    solution.isLoading.put(true)
    val loaded = file.isFile
    @Suppress("UNCHECKED_CAST")
    val projectModel = SolutionProjectModel(file, solution.projectModelView.items as IMutableViewableMap<Int, RdProjectModelItem>)
    val items = if (loaded) projectModel.publish() else emptyList()
    if (loaded) println("Solution $file has ${(items[0].descriptor as RdSolutionDescriptor).projectsCount} project(s)") else System.err.println("Cannot read solution file $file")
    lifetime.add { projectModel.close() }
    if (loaded) serveProjectModelTasks(lifetime, solution, projectModel)
    val configurations = if (loaded) projectModel.sln.configurations.map { RdConfigurationAndPlatform(it.substringBefore('|'), it.substringAfter('|')) } else emptyList()
    solution.solutionProperties.configurationsAndPlatformsCollection.set(configurations)
    solution.solutionProperties.activeConfigurationPlatform.set(configurations.firstOrNull())
    solution.diagnosticsModel.recording.set(false)
    val changes = if (loaded && persistCaches) cacheProjectModel(file, items) else null
    solution.solutionLifecycle.isProjectModelReady.put(loaded)
    solution.solutionLifecycle.isReadyForTyping.put(loaded)
    solution.fileSystemModel.fileSystemTrackerReady.set(loaded)
    solution.nuGetHost.isLoaded.put(loaded)
    solution.isLoading.put(false)
    solution.isLoaded.put(loaded)
    if (loaded) solution.solutionLifecycle.fullStartupFinished.put(LoadResult(System.currentTimeMillis() - start, changes == null))
    (solution.solutionOpenStrategy as? RdOpenExistingSolutionAndCollectProjectModelChanges)?.changesLogFile
        ?.put(File.createTempFile("projectModelChanges", ".log").apply { writeText(changes ?: "No cached project model: cold start") }.path)
    model.hasBackedSolution.put(true)
    lifetime.add { if (model.solutions.isEmpty()) model.hasBackedSolution.put(false) }
    solution.close.advise(lifetime) { println("Closing solution $file") }
}

/**
 * Connects to the frontend that listens on [port] through the wire [wireId], runs [serve] on the backend's thread and exits
 * once its latch is counted down, when the frontend goes away, or when it could not reach the frontend for 20 seconds.
 */
fun serveFrontend(port: Int, wireId: String, serve: (Lifetime, Protocol, BackendScheduler, CountDownLatch) -> Unit): Nothing {
    val definition = Lifetime.create(Lifetime.Eternal)
    val lifetime = definition.lifetime
    val scheduler = BackendScheduler()
    val wire = SocketWire.Client(lifetime, scheduler, port, wireId)
    val protocol = Protocol(Serializers(), Identities(), scheduler, wire)
    val done = CountDownLatch(1)
    scheduler.queue { serve(lifetime, protocol, scheduler, done) }
    // The frontend going away ends the backend too.
    var wasConnected = false
    wire.connected.advise(lifetime) { connected -> if (connected) wasConnected = true else if (wasConnected) done.countDown() }
    println("$wireId started for port $port")
    // A frontend that went away before the backend ever reached it ends the backend too.
    while (!done.await(20, TimeUnit.SECONDS)) if (!wasConnected) break
    definition.terminate()
    exitProcess(0)
}

fun main(args: Array<String>) {
    if (args.firstOrNull()?.contains("Debugger.Worker") == true) return workerMain(args)
    val port = args.firstOrNull { it.startsWith("--Port=") }?.substringAfter('=')?.toIntOrNull()
        ?: run { System.err.println("Usage: <assembly> --Port=<port> [options]"); exitProcess(2) }

    @Suppress("UNCHECKED_CAST")
    serveFrontend(port, "BackendToFrontend") { lifetime, protocol, scheduler, done ->
        val shell = RdShellModel.create(lifetime, protocol)
        shell.shutdown.advise(lifetime) { println("Shutdown requested"); done.countDown() }
        // Clearing the static caches leaves the live objects alone (a collection); the memory is the JVM's heap in use.
        (shell.clearStaticCaches as RdCall<Unit, Unit>).set { _ -> System.gc() }
        (shell.getTotalMemory as RdCall<ExpectedMemoryUsage, Long>).set { _ -> Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() } }
        (shell.logException as RdCall<Unit, Unit>).set { _ -> Exception("Exception logged on request of the frontend").printStackTrace() }
        shell.initialized.put(true)

        val solutionModel = SolutionModel.create(lifetime, protocol)
        solutionModel.solutions.view(lifetime) { solutionLifetime, _, solution -> openSolution(solutionLifetime, solutionModel, solution, shell.persistSolutionCaches.valueOrNull != false) }
        serveBuilds(lifetime, protocol, scheduler, solutionModel)
        serveTestHooks(lifetime, protocol)
        serveTemplates(lifetime, protocol)
        serveRuntimes(lifetime, solutionModel)
        serveUnitTesting(lifetime, solutionModel)
        serveCodeCleanup(lifetime, protocol, solutionModel)
        serveProcesses(lifetime, protocol)
        serveDebuggerHelper(lifetime, protocol)
        serveCompletion(lifetime, solutionModel, serveTyping(lifetime, protocol, solutionModel))
        // After typing, whose copy of a document's text starts with the document: the text of those this opens comes after.
        serveTextControls(lifetime, solutionModel)
    }
}
