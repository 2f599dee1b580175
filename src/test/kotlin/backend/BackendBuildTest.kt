/*
 * Boots the program on solutions from temp directories, inside withBackendStandIn, and drives
 * builds through the registered actions. Each test waits until BuildHost reports ready before
 * building, and treats a build as done once no request is queued and a log path is set. State is
 * read through onUiThread, polled by waitFor. openSolutionWithAMissingProject must run before
 * missingProject is read, since it sets that field. The tests check the failure in the log file
 * and the build tool window, check that a reopened solution can still build, and check that a
 * failed build stops a run.
 */
package backend

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.tasks.BuildSolutionBeforeRunTask
import com.jetbrains.rider.build.ui.RiderBuildResultItemTreeNode
import com.jetbrains.rider.build.ui.RiderBuildToolWindowFactory
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.run.startTouchAfter
import com.jetbrains.rider.settings.find
import org.apache.log4j.LogManager
import org.apache.log4j.PatternLayout
import org.apache.log4j.WriterAppender
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.io.StringWriter
import java.nio.file.Files
import javax.swing.tree.DefaultMutableTreeNode

/** Builds of a solution whose .sln lists a project whose file is missing, on the backend the program starts. */
class BackendBuildTest {
    /**
     * Set by openSolutionWithAMissingProject and read afterwards by the tests that call it.
     */
    private lateinit var missingProject: File

    private fun openSolutionWithAMissingProject(): Project {
        // A fresh directory per call, so tests share no files.
        val dir = Files.createTempDirectory("sln").toFile()
        // The file is never written, so the project the .sln names stays missing.
        missingProject = File(dir, "App/App.csproj")
        // The .sln holds a single project entry whose path, App\App.csproj, is relative to dir and
        // resolves to missingProject.
        val sln = File(dir, "Demo.sln").apply { writeText("Project(\"{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}\") = \"App\", \"App\\App.csproj\", \"{11111111-1111-1111-1111-111111111111}\"\nEndProject\n") }
        val project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml").project!!
        // Builds cannot be started until the host is ready.
        waitFor("builds offered") { onUiThread { project.getComponent(BuildHost::class.java).ready.value } }
        return project
    }

    @Test
    fun theSolutionsBuildLogAndBuildWindowNameTheMissingProjectFile() = withBackendStandIn {
        val project = openSolutionWithAMissingProject()
        val host = project.getComponent(BuildHost::class.java)
        // The event carries the project's data context, so the action builds this project.
        val build = AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), SimpleDataContext.getProjectContext(project))
        onUiThread { ActionManager.getInstance().getAction("BuildSolutionAction").actionPerformed(build) }
        waitFor("the end of the build") { onUiThread { host.queuedRequest == null && host.lastBuildLog.value.isNotEmpty() } }
        // lastBuildLog holds the path of a log file; the test reads that file's text.
        assertTrue(File(host.lastBuildLog.value).readText().contains("error: The project file $missingProject does not exist"))
        val shown = onUiThread {
            val window = ToolWindowManager.getInstance(project).getToolWindow(RiderBuildToolWindowFactory.toolWindowId)!!
            // single() fails unless the build window has exactly one content.
            val tree = find<Tree>(window.contentManager.contents.single().component)!!
            (tree.model.root as DefaultMutableTreeNode).depthFirstEnumeration().toList().filterIsInstance<RiderBuildResultItemTreeNode>().map { it.text }
        }
        // Exactly one result item is expected, the missing-project error.
        assertEquals(shown.size, 1)
        // The shown text is passed as the failure message.
        assertTrue(shown.single().contains("The project file $missingProject does not exist"), shown.single())
    }

    /** The backend stays the same for the next solution of the run, whose build model is bound anew. */
    @Test
    fun aReopenedSolutionBuildsToo() = withBackendStandIn {
        val first = openDemo(writeDemo())
        waitFor("builds offered") { onUiThread { first.getComponent(BuildHost::class.java).ready.value } }
        // After the reopen, exactly one project must be open; single() throws otherwise.
        val project = onUiThread {
            ActionManager.getInstance().getAction("RiderReopenSolutionAction").actionPerformed(AnActionEvent.createFromDataContext("test", Presentation(), SimpleDataContext.getProjectContext(first)))
            ProjectManager.getInstance().openProjects.single()
        }
        // The host of the reopened project, not of first.
        val host = project.getComponent(BuildHost::class.java)
        waitFor("builds offered again") { onUiThread { host.ready.value } }
        val build = AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), SimpleDataContext.getProjectContext(project))
        onUiThread { ActionManager.getInstance().getAction("BuildSolutionAction").actionPerformed(build) }
        waitFor("the end of the build") { onUiThread { host.queuedRequest == null && host.lastBuildLog.value.isNotEmpty() } }
    }

    /** The run of `touch` that builds the solution first: the failed build stops it. */
    @Test
    fun aRunWhoseSolutionBuildFailsIsNotStarted() = withBackendStandIn {
        val project = openSolutionWithAMissingProject()
        // The marker sits in the solution directory. The test expects it to stay absent, which
        // shows the run never started.
        val marker = File(missingProject.parentFile.parentFile, "ran")
        val log = StringWriter()
        // Captures root-logger messages, one per line, so the test can wait for the failure line.
        val appender = WriterAppender(PatternLayout("%m%n"), log)
        LogManager.getRootLogger().addAppender(appender)
        try {
            startTouchAfter(project, marker, BuildSolutionBeforeRunTask())
            waitFor("the failed build") { log.toString().contains("'Build Solution' failed before Touch") }
        } finally {
            // Removed in finally, so later logging does not go into this writer.
            LogManager.getRootLogger().removeAppender(appender)
        }
        // Checked only after the failure line was logged.
        assertFalse(marker.exists())
    }
}
