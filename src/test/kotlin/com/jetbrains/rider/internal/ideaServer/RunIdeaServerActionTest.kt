/*
 * Checks the action that starts a second IDE and joins it to this one over the protocol, and then
 * that Kotlin files are routed to that backend while C# files are not. The IDEA folder is an empty
 * jar whose manifest class path is this test's class path. The backend's log is captured through a
 * log4j appender, and the settings dialog is driven from the test thread. The test then connects
 * as a protocol client on the backend's server port. The appender, the log level and the client's
 * lifetime are undone in finally.
 */
package com.jetbrains.rider.internal.ideaServer

import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.inTests.openOnBackendStandIn
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.serverPort
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.settings.findComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.threading.SynchronousScheduler
import org.apache.log4j.Level
import org.apache.log4j.LogManager
import org.apache.log4j.PatternLayout
import org.apache.log4j.WriterAppender
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Container
import java.awt.Window
import java.io.File
import java.io.StringWriter
import java.nio.file.Files
import java.util.jar.Attributes
import java.util.jar.JarOutputStream
import java.util.jar.Manifest
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JTextField
import javax.swing.SwingUtilities

/**
 * The action takes the IDEA folder and plugin from its settings dialog and starts the second
 * IDE on them (here the host's launcher from an IDEA folder whose lib holds a jar naming this class
 * path: it stops at the licence gate); the test then plays that IDE's side of the protocol.
 */
class RunIdeaServerActionTest {
    @AfterMethod
    fun tearDown() = closeBackendStandIn()

    /**
     * Collects every JTextField under root depth-first, in component order; runWith relies on the
     * first two being the IDEA path and the plugin path.
     */
    private fun fields(root: Container): List<JTextField> =
        root.components.flatMap { (if (it is JTextField) listOf(it) else emptyList()) + ((it as? Container)?.let(::fields) ?: emptyList()) }

    @Test
    fun theActionStartsTheSecondIdeOnTheChosenFolderAndRoutesKotlinFilesToIt() {
        val dir = Files.createTempDirectory("sln").toFile()
        val project = openOnBackendStandIn(dir)

        val idea = Files.createTempDirectory("idea").toFile()
        val manifest = Manifest().apply {
            mainAttributes[Attributes.Name.MANIFEST_VERSION] = "1.0"
            // Each class-path entry becomes a file URI, and the entries are joined with spaces as
            // a manifest Class-Path needs, so launching the empty host.jar loads this test's
            // classes.
            mainAttributes[Attributes.Name.CLASS_PATH] = System.getProperty("java.class.path").split(File.pathSeparator).joinToString(" ") { File(it).toURI().toString() }
        }
        File(idea, "lib").mkdirs()
        JarOutputStream(File(idea, "lib/host.jar").outputStream(), manifest).close()
        // The content "plugin" is checked later, after the action has copied the file into the
        // backend's config plugins folder.
        val plugin = File(Files.createTempDirectory("plugin").toFile(), "rdserver.jar").apply { writeText("plugin") }

        val log = StringWriter()
        // Listens on "#" plus IdeaBackend's class name at DEBUG, so the launch command line and
        // the termination message end up in the captured log.
        val logger = LogManager.getLogger("#" + IdeaBackend::class.java.name)
        val appender = WriterAppender(PatternLayout("%m%n"), log)
        logger.addAppender(appender)
        logger.level = Level.DEBUG
        // Owns the test's protocol client connection; it is terminated in finally.
        val definition = Lifetime.create(Lifetime.Eternal)
        /** Runs the action and gives its settings dialog [ideaFolder] and the plugin before OK; returns once the action is done. */
        fun runWith(ideaFolder: File) {
            var error: Throwable? = null
            val context = SimpleDataContext.getProjectContext(project)
            // The action shows a modal dialog, so it is started through invokeLater and the test
            // thread stays free to fill the dialog in; anything the action throws is kept in
            // error.
            SwingUtilities.invokeLater {
                error = runCatching { ActionManager.getInstance().getAction("RunIdeaServerAction").actionPerformed(AnActionEvent.createFromDataContext("test", Presentation(), context)) }.exceptionOrNull()
            }
            var dialog: JDialog? = null
            // Polls for the single showing JDialog, reading the window list on the UI thread.
            waitFor("the settings dialog") { dialog = onUiThread { Window.getWindows().filterIsInstance<JDialog>().singleOrNull { it.isShowing } }; dialog != null }
            onUiThread {
                // Destructuring takes the first two text fields found, in layout order, as the
                // IDEA path and the plugin path.
                val (ideaPath, pluginPath) = fields(dialog!!)
                ideaPath.text = ideaFolder.path
                pluginPath.text = plugin.path
                (findComponent(dialog!!) { it is JButton && it.text == "OK" } as JButton).doClick()
            }
            // the rest of the action runs once the dialog's loop has ended
            onUiThread { }
            // Rethrows on the test thread whatever the action threw, so a failure inside the
            // action fails the test.
            error?.let { throw it }
        }
        try {
            // a folder without IDEA's lib starts nothing, and a later start on the right folder still starts
            runWith(File(idea, "missing"))
            runWith(idea)
            // The saved setting must hold the second, valid folder even though the first run was
            // given a bad one.
            assertEquals(IdeaBackendSettings.instance.ideaPath, idea.path)

            // The second IDE is launched with this server port, so the command line checked in the
            // log must name it.
            val port = IdeaBackend.getInstance().protocol.wire.serverPort
            // The log is only read after the launched process has ended, so every line it wrote
            // has been captured.
            waitFor("the second IDE to end") { log.toString().contains("IDEA backend process terminated") }
            assertTrue(log.toString().contains("com.intellij.idea.Main rdserver $port"), log.toString())
            assertTrue(log.toString().contains("MainImpl"), "the launcher ran: $log")
            // The plugin must have been copied under the system path's idea-backend-config plugins
            // folder with its content unchanged.
            assertEquals(File(PathManager.getSystemPath(), "idea-backend-config/plugins/rdserver/lib/rdserver.jar").readText(), "plugin")

            // the test plays the second IDE: it loads the project's folder as a solution
            val second = Protocol(Serializers(), Identities(), SynchronousScheduler, SocketWire.Client(definition.lifetime, SynchronousScheduler, port, "idea"))
            val model = SolutionModel.create(definition.lifetime, second)
            // The test expects the project's folder to appear under solution key 1.
            waitFor("the project's folder as a solution") { model.solutions[1] != null }
            val solution = model.solutions[1]!!
            // A folder without a solution file is opened with the project's base path as its
            // solution path.
            assertEquals(solution.solutionOpenStrategy.solutionFilePath, project.basePath)
            // Sets isLoading and then isLoaded to true, acting as the second IDE reporting that
            // the load has finished.
            @Suppress("UNCHECKED_CAST")
            for (state in listOf(solution.isLoading, solution.isLoaded)) (state as IOptProperty<Boolean>).set(true)

            val dispatcher = BackendDispatcher.getInstance(project)
            val kt = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(dir, "A.kt").apply { writeText("") })!!
            val cs = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(dir, "A.cs").apply { writeText("") })!!
            // Empty files are enough here: the test expects the .kt file to go to the custom
            // backend and the .cs file not to.
            assertTrue(dispatcher.hasCustomBackend(kt))
            assertFalse(dispatcher.hasCustomBackend(cs))
        } finally {
            // Cleanup runs even on failure. Setting the level to null returns the logger to its
            // inherited level, and the appender stops capturing.
            definition.terminate()
            logger.removeAppender(appender)
            logger.level = null
        }
    }
}
