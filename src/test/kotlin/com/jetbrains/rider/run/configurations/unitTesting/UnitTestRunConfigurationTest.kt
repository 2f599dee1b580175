/*
 * Tests how unit test sessions that the backend opens map to run configurations of the Unit Tests
 * type. Adding a session to the backend's sessions map makes the session conductor create settings
 * for it, named after the session's title. The configuration's editor writes title and build
 * policy back to the session's options. Running asks the backend to run the session. Debugging
 * first gives a state whose execute only asks the backend to debug, and once the backend opens a
 * debug session a backend-mode getState builds the real launch. A configuration added by hand is
 * refused both when the dialog applies it and when it is run.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.CantRunException
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.idea.TestApplication
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.unitTesting.RiderUnitTestSessionConductor
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.util.UUID
import javax.swing.AbstractButton
import javax.swing.JComboBox
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JMenuItem
import java.awt.Window
import com.intellij.execution.RunManager
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import javax.swing.JTextField
import javax.swing.SwingUtilities
import com.jetbrains.rider.run.closeErrorDialog

/**
 * The tests share one UI thread and application, so the application is disposed after each test
 * and any dialog a test raises is closed inside that test.
 */
class UnitTestRunConfigurationTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** The settings the conductor made for the session [id] the backend opened. */
    private fun settingsOf(project: Project, id: String): RunnerAndConfigurationSettings {
        // The conductor creates the settings asynchronously after the session appears in the
        // model, so the lookup is polled first and then repeated to return the result.
        waitFor("the session's configuration") { RiderUnitTestSessionConductor.getInstance(project).getConfigurationSettings(id) != null }
        return RiderUnitTestSessionConductor.getInstance(project).getConfigurationSettings(id)!!
    }

    @Test
    fun aSessionGetsAUnitTestsConfigurationNamedAfterItWhoseEditorEditsTheSessionsOptions() = onDispatchedSolution { wire, project, back ->
        val session = RdUnitTestSession("s1")
        back.unitTestModel.sessions["s1"] = session
        session.options.title.set("Smoke")
        val settings = settingsOf(project, "s1")
        assertEquals(settings.configuration.type.id, ConfigurationTypeUtil.findConfigurationType(RiderUnitTestRunConfigurationType::class.java).id)
        // The configuration takes the session's title as its name, and that rename arrives
        // asynchronously too.
        waitFor("the session's name") { settings.configuration.name == "Smoke" }

        val editor = (settings.configuration as RiderUnitTestRunConfiguration).configurationEditor
        editor.resetFrom(settings.configuration as RiderUnitTestRunConfiguration)
        val title = find<JTextField>(editor.component)!!
        assertEquals(title.text, "Smoke")
        title.text = "Nightly"
        find<JComboBox<RdUnitTestBuildPolicy>>(editor.component)!!.selectedItem = RdUnitTestBuildPolicy.Never
        editor.applyTo(settings.configuration as RiderUnitTestRunConfiguration)
        // Applying the editor writes the options through the protocol, so the test polls the
        // session's side for both the new title and the Never build policy.
        waitFor("the edited options") { session.options.title.valueOrNull == "Nightly" && session.options.buildPolicy.valueOrNull == RdUnitTestBuildPolicy.Never }
    }

    @Test
    fun aBackendDebugSessionGivesTheSessionsConfigurationItsDebugLaunchWhileOtherwiseRunningAndDebuggingAskTheBackend() = onDispatchedSolution { wire, project, back ->
        val session = RdUnitTestSession("s1")
        // The flags are set by handlers advised on the session's run and debug signals before the
        // session is published, so the first request cannot be missed. Both handlers live as long
        // as the wire.
        var runAsked = false
        var debugAsked = false
        session.run.advise(wire.lifetime) { runAsked = true }
        session.debug.advise(wire.lifetime) { debugAsked = true }
        back.unitTestModel.sessions["s1"] = session
        val settings = settingsOf(project, "s1")
        // executeConfiguration has to run on the event thread. A plain run ends in the backend
        // being asked to run the session.
        SwingUtilities.invokeAndWait { ProgramRunnerUtil.executeConfiguration(project, settings, DefaultRunExecutor.getRunExecutorInstance()) }
        waitFor("the backend asked to run the session") { runAsked }
        val configuration = settings.configuration as RiderUnitTestRunConfiguration
        val executor = DefaultDebugExecutor.getDebugExecutorInstance()

        // Without the BackendMode user data, the debug executor gets a state whose execute starts
        // no process and returns null; its only effect is asking the backend to debug.
        val plain = ExecutionEnvironmentBuilder.create(executor, settings).build()
        val state = configuration.getState(executor, plain)
        assertTrue(state is RiderUnitTestFakeDebugProfileState)
        assertNull(state!!.execute(executor, null))
        waitFor("the backend asked to debug the session") { debugAsked }

        // the backend starts a .NET Core debug session for it; no .NET CLI is known here
        back.unitTestModel.debugSessions[UUID.randomUUID()] =
            RdUnitTestDebuggerSession(RdUnitTestDebuggerSessionStartDescriptor("s1", "/work/Tests/bin/Tests.dll", "", "/work/Tests/bin", listOf(), false, null, null, true))
        // Each attempt builds a fresh environment marked with BackendMode. The loop ends only once
        // getState fails with the missing-runtime CantRunException, which shows that the conductor
        // has taken up the backend's debug session and tried to build its launch.
        waitFor("the backend's debug launch") {
            val backendMode = ExecutionEnvironmentBuilder.create(executor, settings).build()
            backendMode.putUserData(RiderUnitTestRunConfiguration.BackendMode, true)
            runCatching { configuration.getState(executor, backendMode) }.exceptionOrNull().let { it is CantRunException && it.message == ".NET Core runtime is not specified in settings" }
        }
        // The failed launch leaves an error dialog with that message, and it is closed so the next
        // test starts without it.
        closeErrorDialog(".NET Core runtime is not specified in settings")
    }

    @Test
    fun aUnitTestsConfigurationAddedByHandIsRefusedWithAMessageWhenAppliedAndWhenRun() = onDispatchedSolution { _, project, _ ->
        val message = "A Unit Tests configuration is made by a unit test session: run tests from the Unit Tests window"
        // Polls the application's windows for the first one that is showing and matches the
        // predicate. It fails through waitFor if none appears.
        fun window(what: String, where: (Window) -> Boolean): Window {
            var window: Window? = null
            waitFor(what) { window = Window.getWindows().firstOrNull { it.isShowing && where(it) }; window != null }
            return window!!
        }
        // The button is looked up and clicked on the UI thread, and only a showing button with
        // that exact text counts.
        fun Window.click(text: String) = onUiThread { find<AbstractButton>(this) { it.text == text && it.isShowing }!!.doClick() }

        // invokeLater rather than invokeAndWait, because the configurations dialog is modal and
        // would block the caller until it closes. The data context answers only the "project" key.
        SwingUtilities.invokeLater {
            ActionManager.getInstance().getAction("editRunConfigurations").actionPerformed(
                AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), DataContext { if (it == "project") project else null }))
        }
        val dialog = window("the configurations dialog") { it is JDialog && it.title == "Run/Debug Configurations" }
        dialog.click("Add New Configuration")
        // The list of configuration types opens as its own window, so it is searched for
        // separately from the dialog.
        window("the configuration types") { find<JMenuItem>(it) { item -> item.text == RiderUnitTestRunConfigurationType.title && item.isShowing } != null }
            .click(RiderUnitTestRunConfigurationType.title)
        waitFor("its editor") { find<JLabel>(dialog) { it.text == "Session name:" && it.isShowing } != null }
        dialog.click("OK")
        // OK is refused: the message appears as a label in the dialog and the dialog stays open
        // until Cancel.
        waitFor("the refusal") { find<JLabel>(dialog) { it.text == message } != null }
        assertTrue(dialog.isShowing)
        dialog.click("Cancel")

        val type = ConfigurationTypeUtil.findConfigurationType(RiderUnitTestRunConfigurationType::class.java)
        // Running a Unit Tests configuration created through the run manager shows the same
        // message, which is then dismissed.
        val settings = RunManager.getInstance(project).createConfiguration("Unnamed", type.configurationFactories.single())
        SwingUtilities.invokeAndWait { ProgramRunnerUtil.executeConfiguration(project, settings, DefaultRunExecutor.getRunExecutorInstance()) }
        closeErrorDialog(message)
    }
}
