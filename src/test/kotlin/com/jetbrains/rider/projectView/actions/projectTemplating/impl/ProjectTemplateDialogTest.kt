/*
 * Drives the new-project dialog against a backend side wired through WiredProtocols. That side
 * sets a template list for each template session and, in the first test, records expansion and
 * add-project calls. The first test fills in a project name through createFromConsoleTemplate and
 * checks what reached the backend. The second edits the dialog's search field directly and records
 * the template names listed after each edit. Both open the dialog through the NewRiderProject
 * action, in the data context of the solution node selected in the explorer.
 */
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
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Window
import java.io.File
import java.nio.file.Files
import javax.swing.JDialog
import javax.swing.JTextField
import javax.swing.Timer

class ProjectTemplateDialogTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aNewProjectFromABackendTemplateIsExpandedThereAndAddedUnderTheSolution() = WiredProtocols().use { wire ->
        val sln = File(Files.createTempDirectory("templates").toFile(), "Demo.sln").apply { writeText("") }
        val (project, back) = wire.openApp(sln.path)
        val host = project.getUserData(ProtocolKeys.protocolHostKey)!!

        // the backend's side: its templates for each session, expanding one and adding the made project
        val expanded = ArrayList<RdExpandProjectTemplateCommand>()
        val added = ArrayList<AddProjectCommand>()
        val templates = ProjectTemplatesModel.create(wire.lifetime, wire.back)
        // The handler runs for each session value. A null value has no model to answer on and is
        // skipped, so only a live session gets the expand answer and the template list.
        templates.session.advise(wire.lifetime) { session ->
            if (session == null) return@advise
            @Suppress("UNCHECKED_CAST")
            (session.expandProjectTemplate as RdCall<RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult>).set { command ->
                expanded.add(command)
                // The answer names one project file, built from the command's location and name. A
                // location ending in Tool and the name Tool give .../Tool/Tool.csproj, which is
                // the file the add-project check expects.
                RdExpandProjectTemplateResult(null, RdExpandProjectTemplateInfo(listOf("${command.location}/${command.name}.csproj"), emptyList(), false))
            }
            (session.templates as com.jetbrains.rider.util.reactive.IProperty<List<RdProjectTemplatePlatform>?>)
                .set(listOf(RdProjectTemplatePlatform(".NET Core", listOf(RdProjectTemplateCategory("Console Application",
                    RdProjectTemplateGroupParameter("Language", "C#", listOf(RdProjectTemplateGroupOption("C#", "C#", RdProjectTemplate("console", "ConsoleApp", false, emptyList())))))))))
        }
        // Every add-project call is recorded, then answered as complete.
        back.projectModelTasks.addProject.completeWith { added.add(it) }

        val pane = solutionExplorer(project)
        // The solution node is selected only once the tree shows it, because select matches nodes
        // that are already in the tree.
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")
        val context = pane.select("Demo (1 project)")
        createFromConsoleTemplate({
            ActionManager.getInstance().getAction("NewRiderProject").actionPerformed(AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context))
        }) { dialog -> (dialog.fieldAfter("Project name:") as JTextField).text = "Tool" }
        // Exactly one expansion, of the template with id console, under the name typed into the
        // dialog.
        assertEquals(expanded.map { it.id to it.name }, listOf("console" to "Tool"))
        // The project is added under item 1, the solution item, with its file in a Tool folder
        // beside the solution file.
        assertEquals(added.map { it.parentId to it.projectFiles }, listOf(1 to listOf("${File(sln.parentFile, "Tool").path}/Tool.csproj")))
    }

    @Test
    fun anEditedSearchThatMatchesAnotherTemplateListsThatTemplate() = WiredProtocols().use { wire ->
        val sln = File(Files.createTempDirectory("templates").toFile(), "Demo.sln").apply { writeText("") }
        val (project, _) = wire.openApp(sln.path)
        val templates = ProjectTemplatesModel.create(wire.lifetime, wire.back)
        // Each of the two categories holds one template named like the category, so the list's
        // names show which category the search kept.
        templates.session.advise(wire.lifetime) { session ->
            if (session == null) return@advise
            (session.templates as com.jetbrains.rider.util.reactive.IProperty<List<RdProjectTemplatePlatform>?>)
                .set(listOf(RdProjectTemplatePlatform(".NET Core", listOf("Console Application", "Class Library").map { name ->
                    RdProjectTemplateCategory(name, RdProjectTemplateGroupParameter("Language", "C#", listOf(RdProjectTemplateGroupOption("C#", "C#", RdProjectTemplate(name, name, false, emptyList())))))
                })))
        }
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")
        val context = pane.select("Demo (1 project)")

        // "Cla" matches Class Library alone; a backspace over its l leaves "Ca", which matches Console Application alone
        val shown = ArrayList<List<String>>()
        onUiThread {
            val deadline = System.currentTimeMillis() + 10_000
            // Polls every 100 ms for a showing dialog. It stops once the list holds Class Library
            // or the ten seconds have passed, and then edits the search whatever the list holds.
            val answer = Timer(100, null)
            answer.addActionListener {
                val dialog = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing } ?: return@addActionListener
                val list = find<JBList<*>>(dialog)
                // A function, not a value, so each call reads the list model again after an edit.
                val names = { list?.let { (0 until it.model.size).map { i -> (it.model.getElementAt(i) as RiderProjectTemplate).name } }.orEmpty() }
                if ("Class Library" !in names() && System.currentTimeMillis() < deadline) return@addActionListener
                answer.stop()
                try {
                    val search = find<ProjectTemplateSearchField>(dialog)!!.textEditor
                    search.text = "Cla"
                    shown.add(names())
                    // Removing one character at offset 1 turns "Cla" into "Ca".
                    search.document.remove(1, 1)
                    shown.add(names())
                } finally {
                    // The dialog is disposed even when an edit throws, so it does not stay open.
                    dialog.dispose()
                }
            }
            answer.start()
            ActionManager.getInstance().getAction("NewRiderProject").actionPerformed(AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context))
        }
        // The names were gathered on the event thread; they are compared only after the dialog
        // work there has run.
        assertEquals(shown, listOf(listOf("Class Library"), listOf("Console Application")))
    }
}
