package backend

import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.inTests.openOnBackendStandIn
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.test.framework.assertMemoryUsage
import org.testng.annotations.Test

class BackendShellTest {
    @Test
    fun theSuiteEndMemoryCheckReadsTheBackendsMemoryAfterItsStaticCachesAreCleared() = withBackendStandIn {
        // The protocol host must hold exactly one ShellHost component; its model is the shell
        // model used below.
        val shell = openOnBackendStandIn().protocolHost.components.filterIsInstance<ShellHost>().single().model
        onUiThread {
            // sync waits for the cache clearing to finish, so the memory reading comes after it.
            shell.clearStaticCaches.sync(Unit)
            // the framework's check after a suite: 700 Mb expected, so a reading of 0 fails it
            shell.assertMemoryUsage("AfterSuite", 700, "AfterSuite")
        }
    }

    /** Tools > Internal Tools: Backend: Recorder Mode is offered, Log Exception on Backend writes to the backend's log. */
    @Test
    fun theInternalToolsBackendActionsAreAnswered() = withBackendStandIn {
        val project = openDemo(writeDemo())
        // Maps each backend-err.log in the log directory to its current text; a missing directory
        // gives an empty map.
        val errorLogs = { RiderEnvironment.logDirectory.listFiles().orEmpty().filter { it.name.endsWith("backend-err.log") }.associate { it.path to it.readText() } }
        // A snapshot taken before the action, so only text written afterwards counts.
        val before = errorLogs()
        val event = { AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), SimpleDataContext.getProjectContext(project)) }
        val recorder = ActionManager.getInstance().getAction("ToggleRecorderModeAction")
        // update recomputes the presentation; it is polled until the action is enabled with the
        // text "Enter Recorder Mode".
        waitFor("Recorder Mode offered") { onUiThread { event().also { recorder.update(it) }.presentation.let { it.isEnabled && it.text == "Enter Recorder Mode" } } }
        onUiThread { ActionManager.getInstance().getAction("LogExceptionAction").actionPerformed(event()) }
        // Only text after each file's earlier contents is searched; a file that is new since the
        // snapshot is searched whole.
        waitFor("the exception in the backend's log") { errorLogs().any { (path, text) -> text.removePrefix(before[path].orEmpty()).contains("Exception logged on request of the frontend") } }
    }
}
