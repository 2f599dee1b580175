package com.jetbrains.rider.projectView.actions.projectTemplating.impl

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.ui.components.JBList
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.*
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.components.ProjectTemplatesHostFactory
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Window
import java.io.File
import java.nio.file.Files
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.Timer

class ProjectTemplateDialogTest {
    private fun labels(root: java.awt.Component): List<String> =
        listOfNotNull((root as? JLabel)?.text, (root as? JButton)?.let { "${it.text}:${it.isEnabled}" }) + (root as? java.awt.Container)?.components.orEmpty().flatMap { labels(it) }

    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aNewProjectFromABackendTemplateIsExpandedThereAndAddedUnderTheSolution() = WiredProtocols().use { wire ->
        val sln = File(Files.createTempDirectory("templates").toFile(), "Demo.sln").apply { writeText("") }
        val (project, back) = wire.openApp(sln.path)
        val host = project.getUserData(ProtocolKeys.protocolHostKey)!!
        host.components.add(ProjectTemplatesHostFactory().create(host))

        // the backend's side: its templates for each session, expanding one and adding the made project
        val expanded = ArrayList<RdExpandProjectTemplateCommand>()
        val added = ArrayList<AddProjectCommand>()
        val templates = ProjectTemplatesModel.create(wire.lifetime, wire.back)
        templates.session.advise(wire.lifetime) { session ->
            if (session == null) return@advise
            @Suppress("UNCHECKED_CAST")
            (session.expandProjectTemplate as RdCall<RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult>).set { command ->
                expanded.add(command)
                RdExpandProjectTemplateResult(null, RdExpandProjectTemplateInfo(listOf("${command.location}/${command.name}.csproj"), emptyList(), false))
            }
            (session.templates as com.jetbrains.rider.util.reactive.IProperty<List<RdProjectTemplatePlatform>?>)
                .set(listOf(RdProjectTemplatePlatform(".NET Core", listOf(RdProjectTemplateCategory("Console Application",
                    RdProjectTemplateGroupParameter("Language", "C#", listOf(RdProjectTemplateGroupOption("C#", "C#", RdProjectTemplate("console", "ConsoleApp", false, emptyList())))))))))
        }
        back.projectModelTasks.addProject.completeWith { added.add(it) }

        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")
        val context = pane.select("Demo (1 project)")
        var failure: Throwable? = null
        onUiThread {
            // fills in the dialog once it shows the backend's template; gives up (closing it) after ten seconds
            val deadline = System.currentTimeMillis() + 10_000
            val answer = Timer(100, null)
            answer.addActionListener {
                val dialog = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing } ?: return@addActionListener
                val list = find<JBList<*>>(dialog)
                val templates = list?.let { (0 until it.model.size).map { i -> it.model.getElementAt(i) as RiderProjectTemplate } }.orEmpty()
                val template = templates.firstOrNull { it.name == "Console Application" }
                if (template == null && System.currentTimeMillis() < deadline) return@addActionListener
                answer.stop()
                failure = runCatching {
                    checkNotNull(template) { "no backend template among ${templates.map { it.name }}" }
                    list!!.setSelectedValue(template, true)
                    val label = checkNotNull(find<JLabel>(dialog) { it.text == "Project name:" }) { "no project name field" }
                    (label.parent.components[label.parent.components.indexOf(label) + 1] as JTextField).text = "Tool"
                    find<JButton>(dialog) { it.getClientProperty("DefaultAction") == true }!!.doClick()
                    check(!dialog.isShowing) { "the dialog stays open: ${labels(dialog)}" }
                }.exceptionOrNull()
                if (dialog.isShowing) dialog.dispose()
            }
            answer.start()
            ActionManager.getInstance().getAction("NewRiderProject").actionPerformed(AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context))
        }
        failure?.let { throw it }
        assertEquals(expanded.map { it.id to it.name }, listOf("console" to "Tool"))
        assertEquals(added.map { it.parentId to it.projectFiles }, listOf(1 to listOf("${File(sln.parentFile, "Tool").path}/Tool.csproj")))
    }
}
