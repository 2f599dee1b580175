/*
 * Tests the log trace scenarios, which tie named groups of log categories to trace level. The
 * scenarios are chosen through checkboxes in scenario2checked, applied and stored by save, and
 * restored by load. Some tests change that state directly. Others go through the dialog opened by
 * its action, then check the frontend loggers, the categories sent to the backend over the logger
 * model, the idea.log file and the dialog's table. Because the scenario and logger state is shared
 * across the process, tests clear the checkboxes and logger levels when they finish.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.DataManager
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.StartedProcesses
import com.jetbrains.rider.debugger.connectTo
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.loggers.LogEntry
import com.jetbrains.rider.model.loggers.LogEntryType
import com.jetbrains.rider.model.loggers.LoggerModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.unitTesting.fireFromBackend
import com.jetbrains.rider.util.idea.application
import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.apache.log4j.PatternLayout
import org.apache.log4j.WriterAppender
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files
import java.awt.Window
import java.io.File
import java.io.StringWriter
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JDialog
import javax.swing.JTable
import javax.swing.SwingUtilities

class LogTraceScenariosTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** Boots the host, whose backend is started as a process that stays up; [test] plays that backend's logger model over the real wire. */
    private fun onBackendLogger(home: File = Files.createTempDirectory("ide-home").toFile(), test: (Project, LoggerModel) -> Unit) = StartedProcesses().use { processes ->
        TestApplication.boot(home = home)
        WiredProtocols().use { wire ->
            val back = LoggerModel.create(wire.lifetime, wire.connectTo(processes.port("backend")))
            // The application is booted just above, so the project is opened without another boot.
            test(openProjectOn(wire, boot = false), back)
        }
    }

    @Test
    fun savedScenarioTracesItsFrontendCategoriesAndIsLoadedBack() {
        TestApplication.boot()
        // Ticks only Completion; save then sets trace level on its categories and leaves the
        // daemon logger unset.
        LogTraceScenarios.scenario2checked.getValue(LogTraceScenarios.Completion.name).isSelected = true
        LogTraceScenarios.save()
        assertEquals(Logger.getLogger("#com.jetbrains.rider.completion").level, Level.TRACE)
        assertNull(Logger.getLogger("#com.jetbrains.rider.daemon").level)

        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        // load ticks the saved scenarios again after they were cleared by hand; checked reflects
        // the ticked boxes.
        LogTraceScenarios.load()
        assertEquals(LogTraceScenarios.checked, listOf(LogTraceScenarios.Completion))

        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        // Saving with nothing ticked resets the completion logger to unset and leaves clean state
        // for other tests.
        LogTraceScenarios.save()
        assertNull(Logger.getLogger("#com.jetbrains.rider.completion").level)
    }

    @Test
    fun theChoiceIsKeptInTheConfigFolderForTheNextRun() {
        val home = Files.createTempDirectory("ide-home").toFile()
        TestApplication.boot(home = home)
        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        LogTraceScenarios.scenario2checked.getValue(LogTraceScenarios.Daemon.name).isSelected = true
        LogTraceScenarios.save()
        // A boot with a different home folder finds no saved choice, so load ticks nothing.
        TestApplication.boot()
        LogTraceScenarios.load()
        assertEquals(LogTraceScenarios.checked, emptyList<LogTraceScenarios>())
        // Booting with the first home folder again brings back Daemon, which was saved there.
        TestApplication.boot(home = home)
        LogTraceScenarios.load()
        assertEquals(LogTraceScenarios.checked, listOf(LogTraceScenarios.Daemon))
        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        // Clears the saved choice so the next run of this home starts empty.
        LogTraceScenarios.save()
    }

    /** Opens Log Trace Scenarios... in [project] as its menu item does; returns the dialog once it shows. */
    private fun openDialog(project: Project): Window {
        // Started later on the UI thread because the dialog is modal and would block the test
        // thread.
        SwingUtilities.invokeLater {
            ActionManager.getInstance().getAction("LogTraceScenariosAction").actionPerformed(
                AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), DataContext { if (it == "project") project else null }))
        }
        var dialog: Window? = null
        // Polls until a showing dialog with the scenarios dialog's title appears.
        waitFor("the dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && it is JDialog && it.title == LogTraceScenariosDialog.dialogTitle }; dialog != null }
        return dialog!!
    }

    /** Checks Completion in the Log Trace Scenarios dialog of [project] and presses OK. */
    private fun chooseCompletionInTheDialog(project: Project) = openDialog(project).let { dialog ->
        onUiThread {
            val table = find<JTable>(dialog)!!
            // The row index is Completion's position among the enum values, so this depends on the
            // table listing scenarios in enum order; column 1 holds the checkbox.
            table.editCellAt(LogTraceScenarios.values().indexOf(LogTraceScenarios.Completion), 1)
            (table.editorComponent as JCheckBox).doClick()
            // OK applies the choice, which the callers then check on the backend or after a
            // restart.
            find<JButton>(dialog) { it.text == "OK" }!!.doClick()
        }
    }

    @Test
    fun aScenarioCheckedInTheDialogIsTracedByTheBackendToo() = onBackendLogger { project, back ->
        chooseCompletionInTheDialog(project)
        // The backend must receive exactly Completion's categories, in the same order.
        waitFor("the scenario's categories on the backend") { back.traceCategories.valueOrNull == LogTraceScenarios.Completion.categories.asList() }
    }

    @Test
    fun aScenarioSavedInTheDialogIsTracedAfterARestartAndShownChecked() {
        val home = Files.createTempDirectory("ide-home").toFile()
        onBackendLogger(home) { project, _ -> chooseCompletionInTheDialog(project) }
        // a new process starts with its loggers at their configured level and no scenario checked
        LogTraceScenarios.values().flatMap { it.categories.asList() }.forEach { Logger.getLogger(it).level = null }
        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        try {
            onBackendLogger(home) { project, back ->
                assertEquals(Logger.getLogger("#com.jetbrains.rider.completion").level, Level.TRACE)
                assertNull(Logger.getLogger("#com.jetbrains.rider.daemon").level)
                waitFor("the scenario's categories on the backend") { back.traceCategories.valueOrNull == LogTraceScenarios.Completion.categories.asList() }
                val dialog = openDialog(project)
                onUiThread {
                    val table = find<JTable>(dialog)!!
                    // Only the Completion row must show as checked, with its name in column 0.
                    assertEquals((0 until table.rowCount).filter { table.getValueAt(it, 1) == true }.map { table.getValueAt(it, 0) }, listOf(LogTraceScenarios.Completion.name))
                    find<JButton>(dialog) { it.text == "Cancel" }!!.doClick()
                }
            }
        } finally {
            LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
            LogTraceScenarios.values().flatMap { it.categories.asList() }.forEach { Logger.getLogger(it).level = null }
        }
    }

    /**
     * Given 120 seconds, because it waits on a live completion run and on the log file.
     */
    @Test(timeOut = 120_000)
    fun aScenarioCheckedInTheDialogWritesItsCategoriesTraceLinesToTheLogFile() {
        TestApplication.boot()
        try {
            WiredProtocols { RdDispatcher(it) }.use { wire ->
                val solution = EditorTestSolution(wire)
                chooseCompletionInTheDialog(solution.project)
                // The unfinished identifier Con gives the completion something to complete.
                val editor = solution.show("A.cs", "class A { Con }")
                // Code > Basic Completion in the editor: the completion host traces its start
                onUiThread {
                    ActionManager.getInstance().getAction("CodeCompletion").actionPerformed(
                        AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), DataManager.getInstance().getDataContext(editor.contentComponent)))
                }
                // The trace line proves that the Completion categories were switched to trace
                // level and written to idea.log.
                waitFor("the completion's trace in idea.log") { File(PathManager.getLogPath(), "idea.log").readText().contains("ensureCompletionIsRunning: start") }
            }
        } finally {
            // Clears the scenarios and logger levels even on failure, so later tests do not trace
            // completion.
            LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
            LogTraceScenarios.values().flatMap { it.categories.asList() }.forEach { Logger.getLogger(it).level = null }
        }
    }

    @Test
    fun aBackendLogEntryIsWrittenToTheFrontendLogWithItsSeverity() = onBackendLogger { _, back ->
        val log = StringWriter()
        // Backend entries are logged under "#backend." followed by the id of the single protocol
        // host.
        val logger = Logger.getLogger("#backend.${application.protocolManager.protocolHosts.single().id}")
        val appender = WriterAppender(PatternLayout("%m%n"), log)
        logger.addAppender(appender)
        try {
            back.message.fireFromBackend(LogEntry("solution loaded", "solution /work/Demo.sln loaded", LogEntryType.Warn))
            // Only the title, prefixed with its severity, is checked; the entry's detail text is
            // not.
            waitFor("the entry in the log") { synchronized(log) { log.toString().contains("[Warn] solution loaded") } }
        } finally {
            logger.removeAppender(appender)
        }
    }
}
