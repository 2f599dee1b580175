package com.jetbrains.rider.projectView.solutionExplorer

import backend.writeDemo
import com.intellij.ide.FileSelectInContext
import com.intellij.ide.SelectInTarget
import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.model.*
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.projectView.*
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.indexing.contentModel.tryInclude
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Robot
import java.awt.Window
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JTextField
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath
import java.io.File
import java.nio.file.Files

class SolutionExplorerViewPaneTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun thePaneShowsTheBackendsItemsAndFollowsTheirChanges() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        // Adds Util.cs under item 3 (Sub) and drops item 4 (Program.cs); the expected tree has
        // Util.cs three spaces deep, as a child of Sub.
        back.items[5] = fileItem(3, "Util.cs", "/work/App/Sub/Util.cs")
        back.items.remove(4)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "   Util.cs")
    }

    @Test
    fun excludeFromTheContextMenuSendsTheSelectedItemToTheBackend() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        val excluded = ArrayList<Int>()
        // Removes the excluded item as a backend would, so the pane must drop the node once the
        // model changes.
        back.projectModelTasks.exclude.completeWith { command ->
            excluded.add(command.itemId)
            back.items.remove(command.itemId)
        }
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        val context = pane.select("Program.cs")
        onUiThread {
            assertEquals(SolutionExplorerContextMenu.getActionGroup(context), "SolutionExplorerPopupMenu")
            val event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, Presentation(), context)
            // The action is looked up by identity among the popup group's children, so it must be
            // in the menu actually offered, not just registered.
            val exclude = (ActionManager.getInstance().getAction("SolutionExplorerPopupMenu") as ActionGroup).getChildren(event)
                .single { it === ActionManager.getInstance().getAction("ExcludeAction") }
            exclude.update(event)
            assertTrue(event.presentation.isVisible && event.presentation.isEnabled)
            exclude.actionPerformed(event)
        }
        // Item 4 is Program.cs, the selected node.
        assertEquals(excluded, listOf(4))
        pane.waitShows("Demo (1 project)", " App", "  Sub")
    }

    @Test
    fun aRightClickOnAnUnselectedRowSelectsItBeforeTheContextMenuAsks() = WiredProtocols().use { wire ->
        val (project, _) = wire.openApp()
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        // Sub is selected first, so the right click below lands on a row that is not selected.
        pane.select("Sub")
        onUiThread {
            val tree = pane.tree
            val program = (tree.model.root as DefaultMutableTreeNode).preorderEnumeration().toList()
                .single { ((it as DefaultMutableTreeNode).userObject as? ISolutionExplorerNode)?.getName() == "Program.cs" }
            // The path is made visible before its bounds are read, because getPathBounds gives
            // null for a path under a collapsed node.
            val bounds = TreePath((program as DefaultMutableTreeNode).path).let { tree.makeVisible(it); tree.getPathBounds(it)!! }
            // A right-button press one pixel inside the row is dispatched straight to the tree,
            // with no real mouse.
            tree.dispatchEvent(MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, bounds.x + 1, bounds.y + 1, 1, false, MouseEvent.BUTTON3))
        }
        assertEquals(onUiThread { pane.selectedSolutionExplorerNodes().map { it.getName() } }, listOf("Program.cs"))
    }

    @Test
    fun aSolutionLevelChangeKeepsTheOpenedNodesAndTheSelection() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        // Util.cs under Sub is in the model before the pane is made, so it shows before
        // Program.cs.
        back.items[5] = fileItem(3, "Util.cs", "/work/App/Sub/Util.cs")
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "   Util.cs", "  Program.cs")
        pane.select("Util.cs")
        // Lists only the tree's rows, that is nodes that are visible, unlike shown. The first name
        // is dropped because the solution row's name changes with its project count.
        val rows = { onUiThread { (0 until pane.tree.rowCount).mapNotNull { ((pane.tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? ISolutionExplorerNode)?.getName() } } }
        assertEquals(rows().drop(1), listOf("App", "Sub", "Util.cs", "Program.cs"))

        // Lib is a new project under the solution item, a change at solution level.
        back.items[6] = projectItem(1, "Lib", "/work/Lib")
        waitFor("the new project") { " Lib" in pane.shown() }
        // Lib comes after App's rows, so App and Sub are still expanded, and Util.cs is still
        // selected.
        assertEquals(rows().drop(1), listOf("App", "Sub", "Util.cs", "Program.cs", "Lib"))
        assertEquals(onUiThread { pane.selectedSolutionExplorerNodes().map { it.getName() } }, listOf("Util.cs"))
    }

    @Test
    fun aCutFileIsPastedIntoAFolderByAMoveOnTheBackend() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        val moves = ArrayList<RdMoveItemsCommand>()
        back.projectModelTasks.move.completeWith { command ->
            moves.add(command)
            // Rewrites each moved item as Program.cs under the command's parent with a path in
            // Sub, so the tree shows the move.
            command.items.forEach { back.items[it.itemId] = fileItem(command.parentId, "Program.cs", "/work/App/Sub/Program.cs") }
        }
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        val file = pane.select("Program.cs")
        // Cut runs on the file's data context and paste on the folder's, each from its own
        // selection.
        onUiThread { PlatformDataKeys.CUT_PROVIDER.getData(file)!!.performCut(file) }
        val folder = pane.select("Sub")
        onUiThread {
            val paste = PlatformDataKeys.PASTE_PROVIDER.getData(folder)!!
            assertTrue(paste.isPastePossible(folder))
            paste.performPaste(folder)
        }
        assertEquals(moves.single().items.map { it.itemId }, listOf(4))
        // Item 4 (Program.cs) goes under item 3 (Sub).
        assertEquals(moves.single().parentId, 3)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "   Program.cs")
    }

    @Test
    fun selectInSolutionIsOfferedForTheSolutionsFilesAndSelectsTheirNode() = withEditorSolution { sln ->
        val root = appOnDisk(sln.folder)
        val project = sln.project
        sln.back.publishApp("$root/App.sln")
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        // Picks the explorer's target among the registered select-in targets.
        val target = ExtensionPointName.create<SelectInTarget>("com.intellij.selectInTarget").getExtensions(project).single { it is SolutionExplorerSelectInTarget }
        val program = LocalFileSystem.getInstance().findFileByIoFile(File(root, "App/Program.cs"))!!
        // A temporary file outside the solution folder, for which the target must refuse.
        val outside = LocalFileSystem.getInstance().findFileByIoFile(File.createTempFile("outside", ".cs"))!!
        onUiThread {
            assertTrue(target.canSelect(FileSelectInContext(project, program)))
            assertFalse(target.canSelect(FileSelectInContext(project, outside)))
            target.selectIn(FileSelectInContext(project, program), false)
        }
        assertEquals(onUiThread { pane.selectedSolutionExplorerNodes().map { it.getName() } }, listOf("Program.cs"))
    }

    @Test
    fun editSourceAndADoubleClickOpenTheSelectedFile() = withEditorSolution { sln ->
        val root = appOnDisk(sln.folder)
        val project = sln.project
        sln.back.publishApp("$root/App.sln")
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")
        val program = LocalFileSystem.getInstance().findFileByIoFile(File(root, "App/Program.cs"))!!
        val editors = FileEditorManager.getInstance(project)

        val context = pane.select("Program.cs")
        onUiThread {
            val editSource = ActionManager.getInstance().getAction("EditSource")
            val event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, Presentation(), context)
            editSource.update(event)
            assertTrue(event.presentation.isEnabled)
            editSource.actionPerformed(event)
            assertTrue(editors.isFileOpen(program))
            // The file is closed after Edit Source, so the double click below has to open it
            // again.
            editors.closeFile(program)

            val tree = pane.tree
            val row = tree.getPathBounds(tree.selectionPath)!!
            // A left click with a click count of 2, one pixel inside the selected row.
            tree.dispatchEvent(MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 1, row.y + 1, 2, false, MouseEvent.BUTTON1))
            assertTrue(editors.isFileOpen(program))
        }
    }

    @Test
    fun aNestedFilesChildrenNestUnderItsTopLevelParent() = withEditorSolution { sln ->
        val (project, back) = sln.project to sln.back
        back.publishApp("${sln.folder}/App.sln")
        back.items[5] = fileItem(2, "MainForm.cs", "${sln.folder}/App/MainForm.cs")
        back.items[6] = fileItem(2, "MainForm.Designer.cs", "${sln.folder}/App/MainForm.Designer.cs")
        back.items[7] = fileItem(2, "MainForm.resx", "${sln.folder}/App/MainForm.resx")
        // MainForm.resx stays at App's level with MainForm.cs and MainForm.Designer.cs one level
        // below it, all before Program.cs.
        solutionExplorer(project).waitShows("Demo (1 project)", " App", "  Sub", "  MainForm.resx", "   MainForm.cs", "   MainForm.Designer.cs", "  Program.cs")
    }

    @Test
    fun aFileDraggedOntoAFolderIsMovedThereByTheBackend() = withEditorSolution { sln ->
        val (project, back) = sln.project to sln.back
        back.publishApp("${sln.folder}/App.sln")
        val moves = ArrayList<RdMoveItemsCommand>()
        // The move is only recorded and the items stay as they are, so this test checks the
        // command, not the tree.
        back.projectModelTasks.move.completeWith { moves.add(it) }
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        // drag moves a real mouse over the tree in a window of its own.
        pane.drag("Program.cs", "Sub")
        waitFor("the move") { moves.isNotEmpty() }
        assertEquals(moves.single().items.map { it.itemId }, listOf(4))
        assertEquals(moves.single().parentId, 3)
    }

    @Test
    fun renameOfAnOpenFileWithUnsavedEditsCarriesTheEditsToItsNewName() = withBackendStandIn {
        // Pear.cs is written before the boot and then opened with an unsaved x typed into it.
        val (dir, pane) = typedIntoOnDemo("App/Pear.cs") { File(it, "App/Pear.cs").writeText("class Pear {}") }
        // Rename... by its key in the explorer, answered Quince.cs
        pane.press("Pear.cs", KeyEvent.VK_SHIFT, KeyEvent.VK_F6)
        var dialog: JDialog? = null
        // Polls the showing windows for a dialog titled Rename.
        waitFor("the rename dialog") { dialog = onUiThread { Window.getWindows().firstOrNull { it.isShowing && (it as? JDialog)?.title == "Rename" } as JDialog? }; dialog != null }
        onUiThread { find<JTextField>(dialog)!!.text = "Quince.cs" }
        // clickAt clicks the OK button the way a user would.
        clickAt(onUiThread { find<JButton>(dialog) { it.text == "OK" }!! })
        waitFor("Quince.cs on disk") { File(dir, "App/Quince.cs").isFile }
        // The x typed before the rename must be in the renamed file on disk.
        assertEquals(File(dir, "App/Quince.cs").readText(), "xclass Pear {}")
    }

    @Test
    fun aCutFolderPastedIntoAnotherCarriesTheUnsavedEditsOfItsOpenFile() = withBackendStandIn {
        // Data is made before the boot, so the backend loads it with the solution.
        val (dir, pane) = typedIntoOnDemo("App/Sub/Util.cs") { File(it, "App/Data").mkdirs() }
        // Ctrl+X on Sub, then Ctrl+V on Data, each through the explorer's focused tree.
        pane.press("Sub", KeyEvent.VK_CONTROL, KeyEvent.VK_X)
        pane.press("Data", KeyEvent.VK_CONTROL, KeyEvent.VK_V)
        waitFor("Sub moved into Data on disk") { File(dir, "App/Data/Sub/Util.cs").isFile }
        // The x typed into the open Util.cs must reach the moved copy on disk.
        assertEquals(File(dir, "App/Data/Sub/Util.cs").readText(), "xclass Util {}")
    }

    @Test
    fun aCopiedFilePastedIntoAFolderCarriesItsUnsavedEdits() = withBackendStandIn {
        // Groves and Pear.cs are made before the boot, so both are part of the solution when it
        // loads.
        val (dir, pane) = typedIntoOnDemo("App/Pear.cs") { File(it, "App/Groves").mkdirs(); File(it, "App/Pear.cs").writeText("class Pear {}") }
        pane.press("Pear.cs", KeyEvent.VK_CONTROL, KeyEvent.VK_C)
        pane.press("Groves", KeyEvent.VK_CONTROL, KeyEvent.VK_V)
        waitFor("the copy in Groves on disk") { File(dir, "App/Groves/Pear.cs").isFile }
        assertEquals(File(dir, "App/Groves/Pear.cs").readText(), "xclass Pear {}")
    }

    /**
     * The demo solution, [prepare]d in its folder, on the backend stand-in in the main frame as a user starts the program, with
     * [file] open in an editor and an x typed into it, not saved; returns the folder and the explorer.
     */
    private fun typedIntoOnDemo(file: String, prepare: (File) -> Unit): Pair<File, SolutionExplorerViewPane> {
        // prepare runs on the solution's folder before the boot, so the backend sees the prepared
        // files when it loads.
        val dir = writeDemo().also { prepare(it.parentFile) }.parentFile
        // The main frame is shown, so the editor and the tree can take the focus that Robot key
        // presses go to.
        val project = TestApplication.boot(File(dir, "Demo.sln").path, frame = true).project!!
        val pane = solutionExplorer(project)
        // The editor is opened only once the backend's project model is ready.
        waitFor("the project model") { project.solution.solutionLifecycle.isProjectModelReady.valueOrNull == true }
        // The file may have been written just before, so the virtual file system is refreshed
        // before the lookup.
        val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(dir, file))!!
        val editor = onUiThread { FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, virtualFile), true)!! }
        // The click must give the editor the focus before the key goes out; the wait below checks
        // that.
        clickAt(editor.contentComponent)
        waitFor("the editor focused") { onUiThread { IdeaApplication.getInstance().frame.focusOwner == editor.contentComponent } }
        // The text is read before typing; the check expects exactly one x in front of it.
        val text = onUiThread { editor.document.text }
        Robot().apply { keyPress(KeyEvent.VK_X); keyRelease(KeyEvent.VK_X) }
        // A Robot key press goes out asynchronously, so the document is polled until the x
        // arrives.
        waitFor("the typed x") { onUiThread { editor.document.text } == "x$text" }
        return dir to pane
    }

    /** Selects the node [name], gives the explorer's tree the focus and presses [keys] together, as a user does. */
    private fun SolutionExplorerViewPane.press(name: String, vararg keys: Int) {
        // Matches shown names with their indentation trimmed, so a node is found at any depth.
        waitFor(name) { shown().any { it.trim() == name } }
        select(name)
        onUiThread { tree.requestFocusInWindow() }
        // Key presses go to the focus owner, so they are sent only once the tree holds the focus.
        waitFor("the explorer focused") { onUiThread { IdeaApplication.getInstance().frame.mostRecentFocusOwner == tree } }
        // Keys go down in order and come up in reverse, so a modifier is held while the last key
        // is pressed: Ctrl down, X down, X up, Ctrl up.
        Robot().apply { keys.forEach { keyPress(it) }; keys.reversed().forEach { keyRelease(it) }; waitForIdle() }
    }

    @Test
    fun aFolderTheUserAttachesShowsUnderTheSolutionWithItsFiles() = withEditorSolution { sln ->
        attachDocs(sln, "")
    }

    /** Shows the solution explorer on App and attaches a folder that holds readme.md with [readme]; returns the pane and the folder, once both show. */
    private fun attachDocs(sln: EditorTestSolution, readme: String): Pair<SolutionExplorerViewPane, File> {
        sln.back.publishApp("${sln.folder}/App.sln")
        // The docs folder is a new temporary folder outside the solution's folder, holding
        // readme.md with the given text.
        val docs = Files.createTempDirectory("docs").toFile().apply { File(this, "readme.md").writeText(readme) }
        val pane = solutionExplorer(sln.project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        onUiThread { ContentModelUserStore.getInstance(sln.project).tryInclude(arrayOf(docs)) }
        // The attached folder shows one level below the solution, beside App, with readme.md under
        // it.
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs", " ${docs.name}", "  readme.md")
        return pane to docs
    }

    @Test
    fun aCopiedFileOfAnAttachedFolderPastedIntoThatFolderIsCopiedUnderAFreeName() = withEditorSolution { sln ->
        val (pane, docs) = attachDocs(sln, "# Docs")

        val file = pane.select("readme.md")
        // readme.md is copied and then pasted into its own folder.
        onUiThread { PlatformDataKeys.COPY_PROVIDER.getData(file)!!.performCopy(file) }
        val folder = pane.select(docs.name)
        onUiThread {
            val paste = PlatformDataKeys.PASTE_PROVIDER.getData(folder)!!
            assertTrue(paste.isPastePossible(folder))
            paste.performPaste(folder)
        }
        // The pasted copy goes beside the original as readme1.md, with the same text.
        assertEquals(docs.list()!!.sorted(), listOf("readme.md", "readme1.md"))
        assertEquals(File(docs, "readme1.md").readText(), "# Docs")
    }
}
