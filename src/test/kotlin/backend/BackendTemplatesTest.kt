package backend

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.showInWindow
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.createFromConsoleTemplate
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.projectView.fieldAfter
import com.jetbrains.rider.projectView.select
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.awt.event.KeyEvent
import java.io.File
import java.nio.file.Files
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JScrollPane
import javax.swing.JTextField

class BackendTemplatesTest {
    @Test
    fun theNewSolutionWizardCreatesTheSolutionOfTheBackendsTemplateOnDiskAndOpensItsProgramForTyping() = withBackendStandIn {
        // The application is booted on the plugin's descriptor before any action is looked up by
        // its id.
        TestApplication.boot(descriptors = "META-INF/plugin.xml")
        // A fresh temporary directory on each run keeps the Demo folder the wizard writes apart
        // from earlier runs.
        val dir = Files.createTempDirectory("new").toFile()
        createFromConsoleTemplate({
            // The action is performed as if from the welcome screen, with a data context built for
            // a null project, so no solution is open when the wizard starts.
            ActionManager.getInstance().getAction("NewSolutionAction").actionPerformed(AnActionEvent.createFromDataContext("WelcomeScreen", Presentation(), SimpleDataContext.getProjectContext(null)))
        }) { dialog ->
            (dialog.fieldAfter("Solution name:") as JTextField).text = "Demo"
            (dialog.fieldAfter("Project name:") as JTextField).text = "Tool"
            // Unlike the name fields, which are cast directly, the directory field is searched for
            // within the component that follows its label.
            find<JTextField>(dialog.fieldAfter("Solution directory:"))!!.text = dir.path
        }
        // The solution goes into a folder named after it under the chosen directory, and the
        // project goes into a folder of its own name beneath that. Here that gives
        // dir/Demo/Demo.sln and dir/Demo/Tool/Tool.csproj.
        assertTrue(File(dir, "Demo/Demo.sln").isFile)
        assertTrue(File(dir, "Demo/Tool/Tool.csproj").isFile)
        // Polls until some project is open; single() on the next line then fails unless exactly
        // one is open.
        waitFor("the new solution") { onUiThread { ProjectManager.getInstance().openProjects.isNotEmpty() } }
        val project = onUiThread { ProjectManager.getInstance().openProjects.single() }
        // Each leading space in an expected row is one level of nesting: the solution, then its
        // project, then the project's file.
        solutionExplorer(project).waitShows("Demo (1 project)", " Tool", "  Program.cs")
        // the template's file to open
        waitFor("Program.cs open") { onUiThread { FileEditorManager.getInstance(project).selectedFiles.map { it.path } } == listOf(File(dir, "Demo/Tool/Program.cs").path) }
        // the backend opened it with its text: Enter after Main's { is performed there
        waitFor("ready for typing") { project.getComponent(SolutionLifecycleHost::class.java).isBackendReadyForTypingActions }
        val editor = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor!! }
        // The editor is shown in a window of its own, and the finally block disposes that window
        // even when a wait or assertion throws.
        val frame = showInWindow(editor, "Program.cs")
        try {
            // The text is read and the caret placed in one UI-thread call, so the offset matches
            // the captured text. The caret lands just past the first '{' after "Main"; for
            // "Main(string[] args)\n        {" that is right after the brace.
            val text = onUiThread { editor.document.text.also { editor.caretModel.moveToOffset(it.indexOf('{', it.indexOf("Main")) + 1) } }
            editor.press(KeyEvent.VK_ENTER)
            // The expected text is the original with a newline and twelve spaces inserted after
            // Main's brace, one level deeper than the brace's eight. replaceFirst changes only the
            // first match.
            waitFor("the backend's new line") { onUiThread { editor.document.text } == text.replaceFirst("args)\n        {", "args)\n        {\n            ") }
        } finally {
            onUiThread { frame.dispose() }
        }
    }

    @Test
    fun theNewSolutionDialogFitsItsPageAndOffersTheDirectoryTypedLastTime() = withBackendStandIn {
        TestApplication.boot(descriptors = "META-INF/plugin.xml")
        val dir = Files.createTempDirectory("new").toFile()
        // The action is kept as a lambda so that the same call can open the dialog twice.
        val newSolution = {
            ActionManager.getInstance().getAction("NewSolutionAction").actionPerformed(AnActionEvent.createFromDataContext("WelcomeScreen", Presentation(), SimpleDataContext.getProjectContext(null)))
        }
        createFromConsoleTemplate(newSolution) { dialog ->
            dialog.validate()
            // The page is the scroll pane whose view holds a check box, which tells it apart from
            // any other scroll pane in the dialog.
            val page = find<JScrollPane>(dialog) { it.viewport.view.let { view -> find<JCheckBox>(view) != null } }!!
            val sameDirectory = find<JCheckBox>(page) { it.text.startsWith("Put solution") }!!
            // The page fits when its view is no taller than the viewport, so there is no vertical
            // scrolling, and when the check box is at least as wide as it prefers. The failure
            // message prints all four sizes.
            assertTrue(page.viewport.view.height <= page.viewport.height && sameDirectory.width >= sameDirectory.preferredSize.width,
                "the page ${page.viewport.view.size} in ${page.viewport.size}, the check box ${sameDirectory.size} of ${sameDirectory.preferredSize}")
            (dialog.fieldAfter("Solution name:") as JTextField).text = "Demo"
            val location = find<JTextField>(dialog.fieldAfter("Solution directory:"))!!
            // Clearing the directory must show the error label at once; isShowing leaves out a
            // label that exists but is hidden.
            location.text = ""
            assertTrue(find<JLabel>(dialog) { it.isShowing && it.text == "Solution directory is empty" } != null)
            location.text = dir.path
            // After a directory is typed, the same label must no longer be showing.
            assertTrue(find<JLabel>(dialog) { it.isShowing && it.text == "Solution directory is empty" } == null)
        }
        // Here the .sln file is waited for rather than checked once.
        waitFor("the new solution") { File(dir, "Demo/Demo.sln").isFile }
        // the next dialog offers the directory typed in this one
        createFromConsoleTemplate(newSolution) { dialog ->
            assertEquals(find<JTextField>(dialog.fieldAfter("Solution directory:"))!!.text, dir.path)
            (dialog.fieldAfter("Solution name:") as JTextField).text = "Other"
        }
    }

    /** The backend opens the new project's Program.cs on the item it publishes for it once the project is added. */
    @Test
    fun aNewProjectAddedToTheSolutionOpensItsProgramOnItsItem() = withBackendStandIn {
        val sln = writeDemo()
        val project = openDemo(sln)
        val pane = solutionExplorer(project)
        // These are the rows expected for the written demo: a solution folder Items holding Lib,
        // and App with a Sub folder holding Util.cs, plus its Program.cs.
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Program.cs")
        // Selecting the solution node yields the data context the popup action is performed with,
        // so the new project is added to that solution.
        val context = pane.select("Demo (2 projects)")
        createFromConsoleTemplate({
            ActionManager.getInstance().getAction("NewRiderProject").actionPerformed(AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context))
        }) { dialog -> (dialog.fieldAfter("Project name:") as JTextField).text = "Tool" }
        // The count goes from two to three, and Tool with its own Program.cs is listed last.
        pane.waitShows("Demo (3 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Program.cs", " Tool", "  Program.cs")
        val program = File(sln.parentFile, "Tool/Program.cs").path
        waitFor("Program.cs open") { onUiThread { FileEditorManager.getInstance(project).selectedFiles.map { it.path } } == listOf(program) }
        // This finds the key of the one project model item whose custom location is the new
        // Program.cs. The as? cast makes items with other kinds of location count as no match, and
        // single fails if none or several match.
        val item = project.solution.projectModelView.items.entries.single { (it.value.descriptor.location as? RdCustomLocation)?.customLocation == program }.key
        // The dump must list the document under that item's key with frontend text control 1,
        // which ties the opened editor to the item the backend published.
        waitFor("its text control") { onUiThread { (TextControlHost.getInstance(project) as TextControlHost).dumpBackendEditors(true) }.contains("Document $program (project model item $item)\n  TextControl 1 (Frontend)") }
    }
}
