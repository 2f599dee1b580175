// Stand-in for the backend's builder: offers builds and answers each request with a finished session.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.BuildEvent
import com.jetbrains.rider.model.BuildEventKind
import com.jetbrains.rider.model.BuildModel
import com.jetbrains.rider.model.BuildModelReady
import com.jetbrains.rider.model.BuildResult
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildSession
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IScheduler
import java.io.File

/**
 * Offers builds to each solution the frontend opens: its build model, bound anew for each, is told it is ready. Each
 * request gets a session whose log names the projects it builds: those named, else every project of the open
 * solutions. It ends Successful when every one of their project files exists, else Failed: the log says which file
 * is missing and the session reports each as an error event.
 */
fun serveBuilds(lifetime: Lifetime, protocol: IProtocol, scheduler: IScheduler, solutions: SolutionModel) {
    val model = BuildModel.create(lifetime, protocol)
    solutions.solutions.view(lifetime) { solutionLifetime, _, _ -> offerBuilds(solutionLifetime, model, scheduler) }
}

private fun offerBuilds(lifetime: Lifetime, model: BuildModel, scheduler: IScheduler) {
    val ready = BuildModelReady()
    model.buildModelReady.set(ready)
    ready.ready.set(true)
    ready.request.advise(lifetime) { args ->
        if (args == null) return@advise
        val session = BuildSession(args.operation)
        ready.buildSession.set(session)
        val projects = args.selectedProjects.ifEmpty { openProjects.keys.toList() }
        val missing = projects.filter { !File(it).isFile }
        val errors = missing.map { BuildEvent(BuildEventKind.Error, openProjects[it], it, null, null, "The project file $it does not exist", null) }
        val log = File.createTempFile("build", ".log").apply {
            writeText("Build of ${projects.ifEmpty { listOf("the solution") }}\n" + errors.joinToString("") { "error: ${it.message}\n" })
        }
        session.logFileName.set(log.path)
        val kind = if (missing.isEmpty()) BuildResultKind.Successful else BuildResultKind.Failed
        // The errors and the result follow once the frontend has had the session.
        Thread {
            Thread.sleep(200)
            scheduler.queue {
                // The request is cleared first: a front end freed by the result may ask for the same build again.
                ready.request.set(null)
                @Suppress("UNCHECKED_CAST")
                if (errors.isNotEmpty()) (session.buildEvents as ISignal<List<BuildEvent>>).fire(errors)
                @Suppress("UNCHECKED_CAST")
                (session.result as ISignal<BuildResult>).fire(BuildResult(kind, false))
                ready.buildSession.set(null)
            }
        }.start()
    }
}
