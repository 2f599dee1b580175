/*
 * Drives the New Project action in a booted test application wired to a dispatched backend
 * protocol. It checks that Create waits under a modal progress window titled "Syncing project
 * templates..." until the backend publishes its templates, and then expands the chosen template
 * exactly once. The backend side is played in-process: each template session gets an
 * expandProjectTemplate handler that records commands, and a daemon thread publishes the templates
 * only once that progress dialog is showing. A Swing timer fills in and confirms the New Project
 * dialog from inside the action's modal loop.
 */
package com.intellij.openapi.progress

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.components.ServiceManager
import com.intellij.ui.components.JBList
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.actions.projectTemplating.backend.ReSharperProjectTemplateCache
import com.jetbrains.rider.projectView.completeWith
import com.jetbrains.rider.projectView.publishApp
import com.jetbrains.rider.projectView.select
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.threading.SpinWait
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Dialog
import java.awt.Window
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.Timer
import kotlin.concurrent.thread

class ModalTaskTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun createWaitsUnderItsProgressWindowUntilTheBackendsTemplatesArriveThenExpands() = TestApplication.boot().let { WiredProtocols { RdDispatcher(it) } }.use { wire ->
        val sln = File(Files.createTempDirectory("templates").toFile(), "Demo.sln").apply { writeText("") }
        // An empty solution file in a fresh temporary directory is all openSolution is given here.
        val (project, back) = wire.openSolution(sln.path, boot = false)
        back.publishApp(sln.path)
        val host = project.getUserData(ProtocolKeys.protocolHostKey)!!
        val console = RdProjectTemplatePlatform(".NET Core", listOf(RdProjectTemplateCategory("Console Application",
            RdProjectTemplateGroupParameter("Language", "C#", listOf(RdProjectTemplateGroupOption("C#", "C#", RdProjectTemplate("console", "ConsoleApp", false, emptyList())))))))
        // an earlier session left the templates in the cache, so the dialog offers them before the backend does
        ServiceManager.getService(ReSharperProjectTemplateCache::class.java).update(arrayOf(console), host.protocol)

        // These lists are filled from the protocol handler and read from the publishing thread and
        // the test thread, hence the copy-on-write lists.
        val expanded = CopyOnWriteArrayList<RdExpandProjectTemplateCommand>()
        val sessions = CopyOnWriteArrayList<RdProjectTemplateSession>()
        // Each non-null session gets a handler that records the command and answers with one
        // .csproj path built from the command's location and name. The session is then recorded,
        // so the thread below publishes templates on the most recent one.
        ProjectTemplatesModel.create(wire.lifetime, wire.back).session.advise(wire.lifetime) { session ->
            if (session == null) return@advise
            @Suppress("UNCHECKED_CAST")
            (session.expandProjectTemplate as RdCall<RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult>).set { command ->
                expanded.add(command)
                RdExpandProjectTemplateResult(null, RdExpandProjectTemplateInfo(listOf("${command.location}/${command.name}.csproj"), emptyList(), false))
            }
            sessions.add(session)
        }
        // The add-project task is answered with an empty completion, so expanding does not wait on
        // it.
        back.projectModelTasks.addProject.completeWith { }
        // the backend's templates arrive only once Create waits for them under its progress window
        thread(isDaemon = true) {
            // Polls for up to 20 seconds for the progress dialog; if it never shows, the templates
            // are not published at all.
            if (SpinWait.spinUntil(20_000) { Window.getWindows().any { it is Dialog && it.isShowing && it.title == "Syncing project templates..." } }) {
                @Suppress("UNCHECKED_CAST")
                (sessions.last().templates as IProperty<List<RdProjectTemplatePlatform>?>).set(listOf(console))
            }
        }

        val pane = solutionExplorer(project)
        // The indentation of the expected strings gives the tree depth; the root node is then
        // selected as the action's context.
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")
        val context = pane.select("Demo (1 project)")
        onUiThread {
            // The timer ticks every 100 ms on the UI thread while the action's modal dialog runs.
            // Each tick returns early until the dialog, its list and the Console Application
            // template are all present, and then stops itself so the dialog is filled only once.
            val answer = Timer(100, null)
            answer.addActionListener {
                val dialog = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing && it.title == "New Project" } ?: return@addActionListener
                val list = find<JBList<*>>(dialog) ?: return@addActionListener
                val template = (0 until list.model.size).map { list.model.getElementAt(it) as RiderProjectTemplate }.firstOrNull { it.name == "Console Application" } ?: return@addActionListener
                answer.stop()
                list.setSelectedValue(template, true)
                val label = find<JLabel>(dialog) { it.text == "Project name:" }!!
                (label.parent.components[label.parent.components.indexOf(label) + 1] as JTextField).text = "Tool"
                // Clicking the button marked DefaultAction starts Create, under which the daemon
                // thread expects the progress window to appear.
                find<JButton>(dialog) { it.getClientProperty("DefaultAction") == true }!!.doClick()
            }
            answer.start()
            // The assertion after this block has no wait of its own, so it relies on
            // actionPerformed returning only after the modal dialogs have closed.
            ActionManager.getInstance().getAction("NewRiderProject").actionPerformed(AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context))
        }
        // Exactly one expansion, named as typed into the dialog.
        assertEquals(expanded.map { it.name }, listOf("Tool"))
    }
}
