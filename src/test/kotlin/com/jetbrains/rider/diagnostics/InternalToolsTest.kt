/*
 * Drives the internal diagnostic actions the way a menu would, by building an action event from a
 * small data context and calling the action. The tests cover several actions: the special paths
 * dialog, the gutter marks dump, action tracing in the log, stopping a profiling session over the
 * protocol, the contents of the internal tools group, and the layout of a vertical toolbar and the
 * Run IDEA Backend dialog. Actions that open a modal dialog are started with invokeLater. The test
 * thread then polls for the window and inspects it on the UI thread. Each test opens its own
 * project, and tearDown closes the backend that openOnBackendStandIn opened.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.idea.TestApplication
import com.jetbrains.rider.settings.openProjectOnWire
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.colorSchemes.RiderKnownSchemes
import com.jetbrains.rider.colorSchemes.getColorScheme
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.inTests.openOnBackendStandIn
import com.jetbrains.rider.model.ProfilingSession
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.model.SnapshotKind
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.idea.pumpMessages
import org.apache.log4j.Level
import org.apache.log4j.LogManager
import org.apache.log4j.PatternLayout
import org.apache.log4j.WriterAppender
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DefaultActionGroup
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.io.StringWriter
import java.nio.file.Files
import java.awt.BorderLayout
import java.awt.Window
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.JDialog
import javax.swing.JTable
import javax.swing.SwingUtilities

/** The internal tools as the menu reaches them. */
class InternalToolsTest {
    /**
     * Runs after every test method to close the backend opened by openOnBackendStandIn.
     */
    @AfterMethod
    fun tearDown() = closeBackendStandIn()

    /**
     * Builds an event with place "test" and a fresh presentation, whose data context answers only
     * the given key and value pairs.
     */
    private fun event(vararg data: Pair<String, Any>) =
        AnActionEvent.createFromDataContext("test", Presentation(), SimpleDataContext.getSimpleContext(mapOf(*data), null))

    @Test
    fun theSpecialPathsDialogListsThePathsTheProjectPublished() {
        val project = openOnBackendStandIn()
        // Pumps UI messages for up to 30 seconds until the solution reports that it is loaded, and
        // fails if it never does.
        onUiThread { assertTrue(pumpMessages(30_000) { project.solution.isLoaded.valueOrNull == true }) }

        // Started with invokeLater because a modal dialog blocks its caller until it closes; the
        // test thread stays free to find the dialog.
        SwingUtilities.invokeLater { ActionManager.getInstance().getAction("BrowseSpecialPathsAction").actionPerformed(event(CommonDataKeys.PROJECT.name to project)) }
        var dialog: JDialog? = null
        // Keeps polling while no dialog, or more than one, is showing, because singleOrNull
        // returns null in both cases.
        waitFor("the special paths dialog") { dialog = onUiThread { Window.getWindows().filterIsInstance<JDialog>().singleOrNull { it.isShowing } }; dialog != null }
        val rows = onUiThread {
            val table = com.jetbrains.rider.settings.find<JTable>(dialog!!)!!
            (0 until table.rowCount).associate { table.getValueAt(it, 0) to table.getValueAt(it, 1) }.also { dialog!!.dispose() }
        }
        // Each listed path must equal the value the platform and the project report for it.
        assertEquals(rows["LOGS folder"], PathManager.getLogPath())
        assertEquals(rows["PROJECT BasePath"], project.basePath)
        assertEquals(rows["LOG CONF frontend"], RiderEnvironment.logFrontendConf)
    }

    @Test
    fun theGutterMarksDumpWritesTheEditorsTextToAFileAndOpensIt() {
        TestApplication.boot()
        val dir = Files.createTempDirectory("proj").toFile()
        // The application is already booted above, so the project is opened with boot set to
        // false.
        val project = openProjectOnWire(dir, boot = false)
        val source = File(dir, "A.cs").apply { writeText("class A { }\n") }
        onUiThread {
            // refreshAndFindFileByIoFile makes the virtual file system pick up the file just
            // written to disk.
            val editors = FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(source)!!, true)
            val editor = (editors.single() as TextEditor).editor
            ActionManager.getInstance().getAction("DumpRiderGutterMarksAction")
                .actionPerformed(event(CommonDataKeys.PROJECT.name to project, CommonDataKeys.EDITOR.name to editor))
        }
        // After the action, the dump is the single selected file in the editor.
        val dump = FileEditorManager.getInstance(project).selectedFiles.single()
        // Canonical files are compared so that differences in links or relative paths do not fail
        // the check; the dump must sit in the dumps folder under the log path.
        assertEquals(File(dump.path).parentFile.canonicalFile, File(PathManager.getLogPath(), "dumps").canonicalFile)
        // The dump holds exactly the editor's text.
        assertEquals(File(dump.path).readText(), "class A { }\n")
    }

    @Test
    fun actionTracingLogsTheStartAndEndOfEveryAction() {
        TestApplication.boot()
        val log = StringWriter()
        // The logger's name is "#" followed by the tracing class's name; TRACE is set so its
        // messages are not filtered out.
        val logger = LogManager.getLogger("#" + ParanoidActionTracing::class.java.name)
        // The pattern writes only each message and a newline, so the lines can be compared
        // exactly.
        val appender = WriterAppender(PatternLayout("%m%n"), log)
        logger.addAppender(appender)
        logger.level = Level.TRACE
        try {
            val action = object : AnAction() { override fun actionPerformed(e: AnActionEvent) {} }
            // The action is registered as Traced so that its id appears in the traced lines.
            ActionManager.getInstance().registerAction("Traced", action)
            onUiThread { assertTrue(ActionManager.getInstance().tryToExecute(action, null, null, "test", true)) }
            // Exactly two lines are expected, the start and the end, in that order.
            assertEquals(log.toString().lines().filter { it.isNotEmpty() }, listOf(">>> Start action Traced.", "<<< End action Traced."))
        } finally {
            logger.removeAppender(appender)
            // Restores the logger's level to unset and removes the appender, so later tests do not
            // log into this writer.
            logger.level = null
        }
    }

    @Test
    fun stopProfilingStopsTheBackendsSession() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val host = project.protocolHost
        val shell = host.components.filterIsInstance<ShellHost>().single()
        val session = ProfilingSession(SnapshotKind.Sampling)
        var stops = 0
        // Counts every stop signal the session receives.
        session.stop.advise(wire.lifetime) { stops++ }
        // Sets the session on the other end's shell model; the wait below confirms that the
        // frontend's model received it.
        RdShellModel.create(wire.lifetime, wire.back).profilingSession.set(session)
        waitFor("the backend's session") { shell.model.profilingSession.value != null }
        onUiThread { ActionManager.getInstance().getAction("RiderStopProfilingAction").actionPerformed(event(CommonDataKeys.PROJECT.name to project)) }
        // Exactly one stop must arrive; a second signal would leave the count at 2, and the wait
        // would not pass.
        waitFor("the session to be stopped") { stops == 1 }
    }

    @Test
    fun internalToolsOfferTheTextControlsDumpTheColorSchemeDumpAndTheTraceScenarios() = withEditorSolution { solution ->
        val project = solution.project
        val group = ActionManager.getInstance().getAction("RiderInternalTools") as ActionGroup
        // The internal tools group must be one of the Tools menu group's direct children.
        assertTrue(group in (ActionManager.getInstance().getAction("RiderToolsActions") as ActionGroup).getChildren(null))
        val ids = group.getChildren(event(CommonDataKeys.PROJECT.name to project)).map { ActionManager.getInstance().getId(it) }
        // Passes the ids as the failure message, so a missing action shows what the group held.
        assertTrue(ids.containsAll(listOf("TextControlsDump", "DumpCurrentColorSchemeAction", "LogTraceScenariosAction")), ids.toString())
        // the schemes the color scheme dump writes are the host's and those the IDE bundles
        assertTrue(RiderKnownSchemes.all.all { getColorScheme(EditorColorsManager.getInstance(), it) != null })
    }

    @Test
    fun aVerticalToolbarShowsAllItsButtonsAndTheRunIdeaBackendDialogItsFieldsInFull() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val (window, toolbar) = onUiThread {
            val actions = (1..15).map { object : AnAction("Action $it") { override fun actionPerformed(e: AnActionEvent) {} } }
            // Passing false makes the toolbar vertical.
            val toolbar = ActionManager.getInstance().createActionToolbar("test", DefaultActionGroup(actions), false).component
            JFrame().apply { contentPane.add(toolbar, BorderLayout.WEST); contentPane.add(JPanel(), BorderLayout.CENTER); setSize(400, 200); isVisible = true } to toolbar
        }
        try {
            waitFor("every button inside the window") {
                onUiThread {
                    val buttons = toolbar.components.filterIsInstance<JButton>()
                    // Converts each button's bounds into content pane coordinates and requires
                    // them to sit between the top and the bottom and not past the right edge.
                    buttons.size == 15 && buttons.all { SwingUtilities.convertRectangle(toolbar, it.bounds, window.contentPane).let { r -> r.y >= 0 && r.maxY <= window.contentPane.height && r.maxX <= window.contentPane.width } }
                }
            }
        } finally {
            onUiThread { window.dispose() }
        }
        SwingUtilities.invokeLater { ActionManager.getInstance().getAction("RunIdeaServerAction").actionPerformed(event(CommonDataKeys.PROJECT.name to project)) }
        var dialog: Window? = null
        // Polls until a showing dialog titled IDEA backend appears.
        waitFor("the Run IDEA Backend dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && it is JDialog && it.title == "IDEA backend" }; dialog != null }
        SwingUtilities.invokeAndWait {
            val fields = mutableListOf<JTextField>()
            fun collect(c: java.awt.Component) { if (c is JTextField) fields.add(c); if (c is java.awt.Container) c.components.forEach(::collect) }
            collect(dialog!!)
            // Exactly three text fields are expected, each at least 200 pixels wide; on failure,
            // the message lists their widths.
            assertEquals(fields.size, 3)
            assertTrue(fields.all { it.width >= 200 }, fields.map { it.width }.toString())
            // Cancel closes the dialog so it does not stay open after the test.
            com.jetbrains.rider.settings.find<JButton>(dialog) { it.text == "Cancel" }!!.doClick()
        }
    }
}
