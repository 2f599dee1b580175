package com.jetbrains.rider.inTests

import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.ActionUpdateRequest
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.PresentationModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.testFramework.TestCommand
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File

/** The in-product test hooks as a test run joins them. */
class TestHooksTest {
    @AfterMethod
    fun tearDown() = closeBackendStandIn()

    @Test
    fun testHostAndMockCommandsReachTheBackendOfTheOpenedSolution() {
        val project = openOnBackendStandIn()

        // single() throws unless exactly one TestHost is registered on the host.
        val testHost = project.protocolHost.components.filterIsInstance<TestHost>().single()
        // The cast requires the document history service to be the in-tests variant.
        val history = IdeDocumentHistory.getInstance(project) as IdeDocumentHistoryInTests
        // The source file is written under the project's base path before it is opened.
        val source = File(project.basePath, "A.cs").apply { writeText("class A { }\n") }
        onUiThread {
            // pumpMessages keeps the UI event queue running for up to 30 000 ms until isReady
            // holds. It reports whether that happened. Pumping is needed because this block itself
            // occupies the UI thread.
            assertTrue(pumpMessages(30_000) { testHost.isReady() }, "the backend's test model is ready")
            testHost.setSetting("Environment/Hierarchy/Build/BuildTool/MonoExePath", "/usr/bin/mono")
            testHost.resetAllSettings()
            var continued = false
            // The callback sets `continued`, and asserting straight after requires it to have run
            // before sendCommand returned.
            project.getComponent(MockBackendCommandExecutor::class.java).sendCommand(TestCommand()) { continued = true }
            assertTrue(continued)

            // the place of the editor the test opened is taken as a change place
            FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(source)!!, true)
            // single() also requires that no other change place was recorded before this one.
            history.includeCurrentPlaceAsChangePlace()
            assertEquals(history.changePlaces.single().file.path, source.path)
        }
    }

    @Test
    fun aTestActionTakesItsStateFromTheBackendAndRunsThere() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        // The solution is wired before the backend's actions model is created on the same wire.
        wire.wireSolution(project)
        val back = ActionsModel.create(wire.lifetime, wire.back)
        @Suppress("UNCHECKED_CAST")
        (back.update as RdCall<ActionUpdateRequest, PresentationModel?>).set { request ->
            if (request.reSharperId == "TestActionWithFastUpdate") PresentationModel() else null
        }
        // Both events share one project context but have separate presentations, so each action's
        // state is read on its own.
        val context = SimpleDataContext.getProjectContext(project)
        val fast = AnActionEvent.createFromDataContext("test", Presentation(), context)
        val slow = AnActionEvent.createFromDataContext("test", Presentation(), context)
        onUiThread {
            ActionManager.getInstance().getAction("TestActionWithFastUpdate").update(fast)
            ActionManager.getInstance().getAction("TestActionWithSlowUpdate").update(slow)
            // Backend answers arrive asynchronously, so messages are pumped for up to 5 000 ms
            // until the slow action is disabled and the fast one is visible.
            assertTrue(pumpMessages(5_000) { !slow.presentation.isEnabled && fast.presentation.isVisible })
            assertTrue(fast.presentation.isEnabled)
            // Performing the fast action asks the backend to execute it, which is observed off the
            // UI thread below.
            ActionManager.getInstance().getAction("TestActionWithFastUpdate").actionPerformed(fast)
        }
        waitFor("the backend to be asked to run it") { back.execute.value != null }
        assertEquals(back.execute.value!!.reSharperId, "TestActionWithFastUpdate")
    }
}
