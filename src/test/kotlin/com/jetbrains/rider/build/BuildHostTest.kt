package com.jetbrains.rider.build

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.build.ui.RiderBuildResultItemTreeNode
import com.jetbrains.rider.build.ui.RiderBuildToolWindowFactory
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.BuildEvent
import com.jetbrains.rider.model.BuildEventKind
import com.jetbrains.rider.model.BuildModel
import com.jetbrains.rider.model.BuildModelReady
import com.jetbrains.rider.model.BuildResult
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildSession
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.model.BuildTargetBase
import com.jetbrains.rider.model.CleanTarget
import com.jetbrains.rider.model.RebuildTarget
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import java.util.Collections
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.SwingUtilities

class BuildHostTest {
    @Test
    fun aBuildRequestReportsTheBackendsResultAndOneRequestWaitsAtATime() = withBackendStandIn {
        val dir = Files.createTempDirectory("sln").toFile()
        val sln = File(dir, "App.sln").apply { writeText("") }
        val project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml").project!!
        val host = project.getComponent(BuildHost::class.java)

        var error: Throwable? = null
        // The whole scenario runs on the event thread, pumping messages while it waits. A failure
        // is caught and rethrown below, so the test fails with the assertion itself.
        SwingUtilities.invokeAndWait {
            error = runCatching {
                assertTrue(pumpMessages(30_000) { host.ready.value }, "backend offers builds")
                val results = ArrayList<BuildResultKind>()
                // The first build names a project file that was never created; the assertions
                // below expect Failed and a log that mentions it.
                assertTrue(host.requestBuild(BuildParameters(BuildTarget(), listOf(File(dir, "Missing.csproj").path))) { results.add(it) })
                // While the first request is in flight, requestBuild returns false, and this
                // callback never runs: results ends with exactly the two outcomes checked below.
                assertFalse(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) }, "a second request waits for the first")
                assertTrue(pumpMessages(10_000) { results.isNotEmpty() })
                assertEquals(results, listOf(BuildResultKind.Failed))
                assertTrue(File(host.lastBuildLog.value).readText().contains("Missing.csproj"))
                // Once the first result is in, a new request is accepted again.
                assertTrue(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) })
                assertTrue(pumpMessages(10_000) { results.size == 2 })
                assertEquals(results[1], BuildResultKind.Successful)
            }.exceptionOrNull()
        }
        error?.let { throw it }
    }

    /**
     * Plays the backend's builder on [this] solution's wire: each request gets a session which, once the front end's
     * BuildHost has it, is handed to [answer] with the request's number, then ended; returns the requested operations.
     */
    private fun EditorTestSolution.playBuilder(answer: (Int, BuildSession) -> Unit): List<BuildTargetBase> {
        val host = project.getComponent(BuildHost::class.java)
        // asked is filled by the request handler and read by the tests, hence the synchronized
        // list.
        val asked = Collections.synchronizedList(ArrayList<BuildTargetBase>())
        val ready = BuildModelReady()
        BuildModel.create(wire.lifetime, wire.back).buildModelReady.set(ready)
        ready.ready.set(true)
        // Each non-null request is recorded and answered with a new session. A thread then waits
        // for the host to report building, clears the request, hands the session to answer with
        // the number of requests so far, and clears the session.
        ready.request.advise(wire.lifetime) { args ->
            if (args == null) return@advise
            asked.add(args.operation)
            val session = BuildSession(args.operation)
            ready.buildSession.set(session)
            // The wait runs on its own thread, so it does not block the protocol callback that set
            // the session.
            Thread {
                waitFor("the session at the front end") { host.building.value }
                ready.request.set(null)
                // asked.size is 1 for the first request, 2 for the second, and so on.
                answer(asked.size, session)
                ready.buildSession.set(null)
            }.start()
        }
        return asked
    }

    /**
     * The casts expose firing on the session's signals. finish fires one CS0001 error event per
     * message, then a Successful result; with no messages the event list is empty.
     */
    @Suppress("UNCHECKED_CAST")
    private fun BuildSession.finish(vararg errors: String) {
        (buildEvents as ISignal<List<BuildEvent>>).fire(errors.map { BuildEvent(BuildEventKind.Error, null, "", null, null, it, "CS0001") })
        (result as ISignal<BuildResult>).fire(BuildResult(BuildResultKind.Successful, false))
    }

    @Test
    fun aBuildThatEndsWithoutAResultLetsTheNextBuildBeAsked() = withEditorSolution { sln ->
        sln.playBuilder { n, session -> if (n == 2) session.finish() }
        // The builder leaves the first session without a result and finishes only the second, so
        // results gets exactly one Successful.
        val host = sln.project.getComponent(BuildHost::class.java)
        waitFor("builds offered") { onUiThread { host.ready.value } }
        val results = ArrayList<BuildResultKind>()
        onUiThread { assertTrue(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) }) }
        // Retries requestBuild until it returns true, which happens only once the first session
        // has ended without a result.
        waitFor("the next build to be taken") { onUiThread { host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) } } }
        waitFor("its result") { onUiThread { results == listOf(BuildResultKind.Successful) } }
    }

    @Test
    fun theSolutionIsBuiltRebuiltAndCleanedAndTheBuildWindowShowsTheLastSessionsErrors() = withEditorSolution { sln ->
        val asked = sln.playBuilder { n, session -> session.finish("failure $n") }
        // Every session finishes with one error "failure n", so the third one, clean, reports
        // "failure 3".
        val host = sln.project.getComponent(BuildHost::class.java)
        // A data context that answers only PROJECT, with no editor behind it.
        val context = DataContext { if (CommonDataKeys.PROJECT.`is`(it)) sln.project else null }
        for (id in listOf("BuildSolutionAction", "RebuildSolutionAction", "CleanSolutionAction")) {
            val action = ActionManager.getInstance().getAction(id)
            val event = AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), context)
            // Waits until update enables the action, since the previous operation may still be
            // ending.
            waitFor("$id enabled") { onUiThread { action.update(event); event.presentation.isEnabled } }
            val before = asked.size
            onUiThread { action.actionPerformed(event) }
            // An operation is over once its request is recorded and the host has neither a queued
            // request nor a session.
            waitFor("the end of $id") { asked.size == before + 1 && onUiThread { host.queuedRequest == null && host.buildSession.value == null } }
        }
        assertEquals(asked.map { it.javaClass }, listOf(BuildTarget::class.java, RebuildTarget::class.java, CleanTarget::class.java))

        val shown = onUiThread {
            val window = ToolWindowManager.getInstance(sln.project).getToolWindow(RiderBuildToolWindowFactory.toolWindowId)!!
            val tree = find<Tree>(window.contentManager.contents.single().component)!!
            (tree.model.root as DefaultMutableTreeNode).depthFirstEnumeration().toList().filterIsInstance<RiderBuildResultItemTreeNode>().map { it.text }
        }
        // Only the last session's error is listed; the errors from build and rebuild are no longer
        // shown.
        assertEquals(shown, listOf("failure 3"))
    }
}
