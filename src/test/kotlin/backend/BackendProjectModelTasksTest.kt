package backend

import com.intellij.idea.answerFileChooser
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.actions.NewSolutionFolderAction
import com.jetbrains.rider.projectView.actions.addExisting.AddExistingProjectAction
import com.jetbrains.rider.projectView.actions.newFile.RiderNewDirectoryAction
import com.jetbrains.rider.projectView.actions.newFile.RiderNewFileAction
import com.jetbrains.rider.projectView.actions.properties.EditPropertiesAction
import com.jetbrains.rider.projectView.actions.renameAction.RiderRenameItemHandler
import com.jetbrains.rider.projectView.drag
import com.jetbrains.rider.projectView.fieldAfter
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getProjectModelNode
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerContextMenu
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.projectView.select
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.awt.Color
import java.awt.Window
import java.io.File
import java.nio.file.Files
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.JToggleButton
import javax.swing.SwingUtilities

/** The Solution Explorer's commands carried out by the backend that the program starts, on the demo solution on disk. */
class BackendProjectModelTasksTest {
    /**
     * Rows of the freshly opened demo, one leading space per level: the solution, the solution
     * folder Items holding project Lib, and project App holding folder Sub (with Util.cs) and
     * Program.cs.
     */
    private val demo = arrayOf("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Program.cs")

    /** Opens the demo solution on the backend stand-in and runs [block] with its folder, its project and the Solution Explorer. */
    private fun onDemo(block: (File, Project, SolutionExplorerViewPane) -> Unit) = withBackendStandIn {
        // writeDemo writes a new temporary solution for every test, so no test sees another's
        // changes on disk.
        val sln = writeDemo()
        val project = openDemo(sln)
        val pane = solutionExplorer(project)
        // The rows show that the tree is built; the lifecycle flag below shows that the backend
        // model accepts commands. Both are awaited before the test body runs.
        pane.waitShows(*demo)
        waitFor("the project model") { project.solution.solutionLifecycle.isProjectModelReady.valueOrNull == true }
        block(sln.parentFile, project, pane)
    }

    /** Selects the node [name] and runs [action] on the event thread with the tree's data context. */
    private fun <T> SolutionExplorerViewPane.on(name: String, action: (DataContext) -> T): T = select(name).let { onUiThread { action(it) } }

    /** Selects the node [name] and performs the registered action [id] there, as its menu item does; it must be enabled. */
    private fun SolutionExplorerViewPane.perform(name: String, id: String) = on(name) { context ->
        val action = ActionManager.getInstance().getAction(id)
        // The event carries the tree's data context, so the action sees the selected node just as
        // it would from the main menu.
        val event = AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), context)
        // update must run before actionPerformed because it computes the enabled state from the
        // context; the assertion then makes a disabled action fail the test instead of running
        // anyway.
        action.update(event)
        assertTrue(event.presentation.isEnabled, "$id is enabled on $name")
        action.actionPerformed(event)
    }

    /**
     * The cast fails the test when the selected node carries no project model node.
     */
    private fun SolutionExplorerViewPane.node(name: String) = on(name) { it.getProjectModelNode() as ProjectModelNode }

    @Test
    fun newFileNewDirectoryAndNewSolutionFolderAreMadeAndShown() = onDemo { dir, project, pane ->
        pane.on("App") { RiderNewDirectoryAction().execute(it, "Data") }
        // Each creation goes through the action's execute with a given name, so no name dialog is
        // shown.
        pane.on("Sub") { RiderNewFileAction().execute(it, "Notes.txt") }
        // A solution folder is added on the solution node taken from the view host, not through a
        // tree selection.
        onUiThread { NewSolutionFolderAction().execute(ProjectModelViewHost.getInstance(project).solutionNode, "Docs") }
        // Within each parent, folders come before files and names are sorted, which puts Docs
        // before Items, Data before Sub, and Notes.txt before Util.cs.
        pane.waitShows("Demo (2 projects)", " Docs", " Items", "  Lib", " App", "  Data", "  Sub", "   Notes.txt", "   Util.cs", "  Program.cs")
        assertTrue(File(dir, "App/Data").isDirectory && File(dir, "App/Sub/Notes.txt").isFile)
        // A solution folder's .sln entry uses its name both as its name and as its path.
        assertTrue(File(dir, "Demo.sln").readText().contains("= \"Docs\", \"Docs\""))
    }

    @Test
    fun theNewItemDialogsRefuseAnEmptyOrTakenNameWithTheirMessageAndStayOpenAndAFailedCreationIsShown() = onDemo { dir, _, pane ->
        for ((on, id, title, taken, fresh) in listOf(listOf("App", "RiderNewFileAction", "New File", "Program.cs", "Notes.txt"),
                listOf("App", "RiderNewDirectoryAction", "New Directory", "Sub", "Data"), listOf("Demo (2 projects)", "NewRiderSolutionFolder", "Enter Solution Folder Name", "Items", "Docs"))) {
            // started from the explorer's selection as its menu item starts it; the dialog is modal
            val context = pane.select(on)
            // The dialog is modal, so firing the action inside onUiThread would block until it
            // closed; posting it with invokeLater leaves the test thread free to find and drive
            // the dialog.
            SwingUtilities.invokeLater { ActionManager.getInstance().getAction(id).actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, Presentation(), context)) }
            waitFor(title) { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing && it.title == title } } }
            // Exactly one showing dialog with this title must exist; it is read on the UI thread
            // as Swing requires.
            val dialog = onUiThread { Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing && it.title == title } }
            // ok types the name, clicks OK and returns the text of a red label, taken as the
            // validation message, or null when no red label is found.
            val ok = { name: String -> onUiThread { find<JTextField>(dialog)!!.text = name; find<JButton>(dialog) { it.text == "OK" }!!.doClick(); find<JLabel>(dialog) { it.foreground == Color.RED }?.text } }
            // For New File on App, "" gives "Enter a name" and Program.cs gives "'Program.cs'
            // already exists"; each triple checks the same two messages with its own taken name.
            assertEquals(listOf(ok(""), ok(taken)), listOf("Enter a name", "'$taken' already exists"), title)
            // Refused names must leave the dialog open.
            assertTrue(onUiThread { dialog.isShowing }, title)
            // A free name is accepted, and the dialog closing is the sign that it was.
            ok(fresh)
            waitFor("$title closed") { onUiThread { !dialog.isShowing } }
        }
        // Notes.txt sits directly under App this time, because New File was started on App.
        pane.waitShows("Demo (2 projects)", " Docs", " Items", "  Lib", " App", "  Data", "  Sub", "   Util.cs", "  Notes.txt", "  Program.cs")
        // The refused empty name left no nameless solution folder in the .sln.
        assertFalse(File(dir, "Demo.sln").readText().contains("= \"\", \"\""))

        // a file that cannot be made (it was made since) is told to the user, not thrown
        val told = ArrayList<String>()
        // Every message dialog now records its text and answers OK; the previous handler is
        // returned here and restored in finally.
        val answer = Messages.setTestDialog { told.add(it); Messages.OK }
        try {
            // Program.cs already exists, so execute must return null and report the failure
            // through a message instead of throwing.
            assertEquals(pane.on("App") { RiderNewFileAction().execute(it, "Program.cs") }, null)
        } finally {
            Messages.setTestDialog(answer)
        }
        // Exactly one message is expected, and it must start with "file exists".
        assertTrue(told.single().startsWith("file exists"), told.toString())
    }

    @Test
    fun addExistingProjectAddsTheProjectFileToTheChosenSolutionFolderInTheSln() = onDemo { dir, _, pane ->
        val tool = File(dir, "Tool/Tool.csproj").apply { parentFile.mkdirs(); writeText("<Project Sdk=\"Microsoft.NET.Sdk\" />") }
        // The Items solution folder node is the target of the add.
        val items = pane.node("Items")
        // refreshAndFindFileByIoFile makes the virtual file system see the csproj written just
        // above.
        onUiThread { AddExistingProjectAction.execute(items, LocalFileSystem.getInstance().refreshAndFindFileByIoFile(tool)!!) }
        // The project count in the solution's label rises from 2 to 3, and Tool appears under
        // Items.
        pane.waitShows("Demo (3 projects)", " Items", "  Lib", "  Tool", " App", "  Sub", "   Util.cs", "  Program.cs")
        val sln = File(dir, "Demo.sln").readText()
        // Reads the GUID the backend gave Tool from Tool's Project line in the .sln.
        val guid = Regex("""= "Tool", "Tool\\Tool.csproj", "\{([^}]*)\}"""").find(sln)!!.groupValues[1]
        // The NestedProjects entry must put that GUID under 2222…, the Items folder's id written
        // by writeDemo.
        assertTrue(sln.contains("{$guid} = {22222222-2222-2222-2222-222222222222}"), sln)
    }

    /** Add Existing Item... on a project, with a file from outside the solution, answered "Add Links". */
    @Test
    fun addExistingItemAnsweredAddLinksNamesTheOutsideFileInTheProjectFileWithoutACopy() = onDemo { dir, _, pane ->
        val notes = File(Files.createTempDirectory("outside").toFile(), "Notes.cs").apply { writeText("class Notes {}") }
        // Every message dialog answers 2, the Add Links choice named in the test's description.
        val answer = Messages.setTestDialog { 2 }
        try {
            // The file chooser's answer is queued before the action opens the chooser.
            answerFileChooser(notes)
            pane.perform("App", "AddRiderItem")
        } finally {
            Messages.setTestDialog(answer)
        }
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Notes.cs", "  Program.cs")
        // A link leaves no copy in the project folder.
        assertFalse(File(dir, "App/Notes.cs").exists())
        // The Include path is relative to the App folder with backslashes; for example,
        // ../../tmp/outside1/Notes.cs is written as ..\..\tmp\outside1\Notes.cs.
        assertTrue(File(dir, "App/App.csproj").readText().contains("<Compile Include=\"${notes.toRelativeString(File(dir, "App")).replace('/', '\\')}\" Link=\"Notes.cs\" />"))
    }

    @Test
    fun addExistingItemOnASolutionFolderMakesTheFileItsSolutionItem() = onDemo { dir, _, pane ->
        answerFileChooser(File(dir, "README.md").apply { writeText("Demo") })
        // The same action on a solution folder adds a solution item instead of a project item.
        pane.perform("Items", "AddRiderItem")
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", "  README.md", " App", "  Sub", "   Util.cs", "  Program.cs")
        // The file appears as a SolutionItems section inside Items' Project entry, whose header
        // line ends with Items' GUID.
        assertTrue(File(dir, "Demo.sln").readText().contains("{22222222-2222-2222-2222-222222222222}\"\n\tProjectSection(SolutionItems) = preProject\n\t\tREADME.md = README.md\n\tEndProjectSection\nEndProject"))
    }

    @Test
    fun anExcludedFileLeavesTheTreeNotTheDiskUntilItIsIncluded() = onDemo { dir, _, pane ->
        pane.perform("Program.cs", "ExcludeAction")
        // Program.cs leaves the tree while the file stays on disk.
        pane.waitShows(*(demo.toList() - "  Program.cs").toTypedArray())
        assertTrue(File(dir, "App/Program.cs").isFile)
        // kept out when the model is read again
        pane.on("Sub") { RiderNewFileAction().execute(it, "Notes.txt") }
        // Creating a file makes the model be read again, and Program.cs must still be missing.
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Notes.txt", "   Util.cs")

        // Show All Files in the explorer's toolbar (a toggle that shows whether it is on) shows it again, and its context menu includes it
        fun showAllFiles() = onUiThread { find<JToggleButton>(pane.createComponent()) { it.text == "Show All Files" }!! }
        // Show All Files starts off.
        assertFalse(showAllFiles().isSelected)
        onUiThread { showAllFiles().doClick() }
        assertTrue(showAllFiles().isSelected)
        // With the toggle on, files outside the model appear as well: the excluded Program.cs, the
        // .idea folder, and the Lib folder on disk with its csproj.
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Notes.txt", "   Util.cs", "  Program.cs", " .idea", "  .idea.Demo", " Lib", "  Lib.csproj")
        // The Include action is looked up in the context menu group for this node and must be the
        // very instance registered as IncludeAction; single fails if it is missing.
        pane.on("Program.cs") { context ->
            val include = (ActionManager.getInstance().getAction(SolutionExplorerContextMenu.getActionGroup(context)) as ActionGroup).getChildren(null)
                .single { it === ActionManager.getInstance().getAction("IncludeAction") }
            val event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, Presentation(), context)
            include.update(event)
            // The action must be both visible and enabled on the excluded file.
            assertTrue(event.presentation.isVisible && event.presentation.isEnabled)
            include.actionPerformed(event)
        }
        onUiThread { showAllFiles().doClick() }
        assertFalse(showAllFiles().isSelected)
        // Once the toggle is off, Program.cs stays in the tree, now as an included file.
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Notes.txt", "   Util.cs", "  Program.cs")
    }

    @Test
    fun anUnloadedProjectShowsUnloadedUntilItIsReloaded() = onDemo { _, _, pane ->
        pane.perform("App", "UnloadProjectAction")
        // An unloaded project shows only its label with "(unloaded)" and none of its children.
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App (unloaded)")
        pane.perform("App (unloaded)", "ReloadProjectAction")
        // Reloading restores the original tree.
        pane.waitShows(*demo)
    }

    @Test
    fun renameRenamesAFileAndAProjectOnDisk() = onDemo { dir, _, pane ->
        pane.on("Program.cs") { RiderRenameItemHandler().execute(it, "Main.cs") }
        // Renaming project Lib renames its project file to Core.csproj, while the Lib folder keeps
        // its name.
        pane.on("Lib") { RiderRenameItemHandler().execute(it, "Core") }
        pane.waitShows("Demo (2 projects)", " Items", "  Core", " App", "  Sub", "   Util.cs", "  Main.cs")
        assertTrue(File(dir, "App/Main.cs").isFile && File(dir, "Lib/Core.csproj").isFile)
        // The .sln entry takes the new name with the new file path inside the unchanged folder.
        assertTrue(File(dir, "Demo.sln").readText().contains("= \"Core\", \"Lib\\Core.csproj\""))
    }

    @Test
    fun deleteRemovesAFolderFromDiskAndASolutionFolderWithItsProjectFromTheSln() = onDemo { dir, _, pane ->
        pane.perform("Sub", "\$Delete")
        // Deleting the solution folder Items also removes the project Lib it holds, leaving "1
        // project".
        pane.perform("Items", "\$Delete")
        pane.waitShows("Demo (1 project)", " App", "  Program.cs")
        assertFalse(File(dir, "App/Sub").exists())
        // No trace of Lib remains anywhere in the .sln text.
        assertFalse(File(dir, "Demo.sln").readText().contains("Lib"))
    }

    @Test
    fun copyCutAndPasteAndDragAndDropMoveOnDisk() = onDemo { dir, _, pane ->
        pane.perform("Util.cs", "\$Copy")
        // Copy and paste leave Util.cs in Sub and add a second Util.cs under App.
        pane.perform("App", "\$Paste")
        pane.perform("Program.cs", "\$Cut")
        // Cut and paste move Program.cs from App into Sub.
        pane.perform("Sub", "\$Paste")
        // Dragging project App onto Items nests it in that solution folder.
        pane.drag("App", "Items")
        // App now appears under Items ahead of Lib, with Sub holding the moved Program.cs and
        // Util.cs, and the copied Util.cs directly under App.
        pane.waitShows("Demo (2 projects)", " Items", "  App", "   Sub", "    Program.cs", "    Util.cs", "   Util.cs", "  Lib")
        assertTrue(File(dir, "App/Util.cs").isFile && File(dir, "App/Sub/Util.cs").isFile && File(dir, "App/Sub/Program.cs").isFile)
        assertFalse(File(dir, "App/Program.cs").exists())
        // The NestedProjects entry puts App (1111…) under Items (2222…).
        assertTrue(File(dir, "Demo.sln").readText().contains("{11111111-1111-1111-1111-111111111111} = {22222222-2222-2222-2222-222222222222}"))
    }

    @Test
    fun propertiesShowWhatTheProjectFileHoldsAndSaveTheChangesIntoIt() = onDemo { dir, _, pane ->
        File(dir, "App/App.csproj").writeText("<Project Sdk=\"Microsoft.NET.Sdk\">\n  <PropertyGroup>\n    <OutputType>Exe</OutputType>\n    <TargetFramework>netcoreapp2.0</TargetFramework>\n  </PropertyGroup>\n</Project>\n")
        // The node is taken after the project file was rewritten, so the dialog reads the new
        // properties.
        val app = pane.node("App")
        onUiThread { EditPropertiesAction.showDialog(app) }
        // The dialog is found by its title among the showing dialogs.
        val dialog = onUiThread { Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing && it.title == "Properties: App" } }
        // The fields are filled in later, so the test waits until a text field exists.
        waitFor("the properties") { onUiThread { find<JTextField>(dialog) != null } }
        onUiThread {
            val assemblyName = dialog.fieldAfter("Assembly name") as JTextField
            assertEquals(assemblyName.text, "App")
            assertEquals((dialog.fieldAfter("Target framework") as JTextField).text, "netcoreapp2.0")
            val outputType = dialog.fieldAfter("Output type") as JComboBox<*>
            // Output type Exe is index 0 in the combo box.
            assertEquals(outputType.selectedIndex, 0)
            assemblyName.text = "App.Core"
            // Index 2 is saved as Library, as the wait below checks.
            outputType.selectedIndex = 2
            find<JButton>(dialog) { it.text == "OK" }!!.doClick()
        }
        // Saving happens after OK is clicked, so the file is polled until both new properties
        // appear.
        waitFor("the saved project file") { File(dir, "App/App.csproj").readText().let { it.contains("<AssemblyName>App.Core</AssemblyName>") && it.contains("<OutputType>Library</OutputType>") } }
    }
}
