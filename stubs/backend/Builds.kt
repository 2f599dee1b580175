// Stand-in for the backend's builder: offers builds and answers each request with a finished session.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.BuildModel
import com.jetbrains.rider.model.BuildModelReady
import com.jetbrains.rider.model.BuildResult
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildSession
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IScheduler
import java.io.File

/**
 * Each request gets a session whose log names the projects; it ends Successful when every named
 * project file exists (or none is named: the whole solution), else HasWarnings.
 */
fun serveBuilds(lifetime: Lifetime, protocol: IProtocol, scheduler: IScheduler) {
    val model = BuildModel.create(lifetime, protocol)
    val ready = BuildModelReady()
    model.buildModelReady.set(ready)
    ready.ready.set(true)
    ready.request.advise(lifetime) { args ->
        if (args == null) return@advise
        val session = BuildSession(args.operation)
        ready.buildSession.set(session)
        val log = File.createTempFile("build", ".log").apply { writeText("Build of ${args.selectedProjects.ifEmpty { listOf("the solution") }}\n") }
        session.logFileName.set(log.path)
        val kind = if (args.selectedProjects.all { File(it).isFile }) BuildResultKind.Successful else BuildResultKind.HasWarnings
        // The result follows once the frontend has had the session.
        Thread {
            Thread.sleep(200)
            scheduler.queue {
                @Suppress("UNCHECKED_CAST")
                (session.result as ISignal<BuildResult>).fire(BuildResult(kind, false))
                ready.buildSession.set(null)
                ready.request.set(null)
            }
        }.start()
    }
}
