/*
 * Checks the File Structure view fed by the backend's code structure tree. The backend side sends
 * a flat node list in which every node names its children by id; the tests check that the popup
 * shows it as an indented tree, that the caret in the model's own editor selects the deepest
 * element at or before it, and that a click in the editor closes the popup. `openEditor` wires a
 * project to a backend and creates an editor of a temporary Program.cs, and `send` pushes nodes
 * into the backend's tree property.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.ide.actions.ViewStructureAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.model.*
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Robot
import java.awt.Window
import java.awt.event.KeyEvent
import java.io.File
import java.nio.file.Files
import javax.swing.JDialog
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

class FileStructureTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /**
     * A node with its id, the ids of its children, its start offset and its name; the other
     * arguments are fixed.
     */
    private fun node(id: Int, name: String, offset: Int, vararg children: Int) = CodeStructureTreeNode(id, children.toList(), true, offset, name, null)

    /** A class with a method at 16 and a field at 31, under the file's root node. */
    private val program = listOf(node(0, "Program.cs", 0, 1), node(1, "Program", 0, 2, 3), node(2, "Main", 16), node(3, "field", 31))

    /** An editor of Program.cs in a project wired to a backend, and the backend's side of its code structure. */
    private fun openEditor(wire: WiredProtocols): Pair<Editor, CodeStructureTree> {
        val project = openProjectOn(wire)
        val (_, back) = wire.wireSolution(project)
        val file = File(Files.createTempDirectory("src").toFile(), "Program.cs").apply { writeText("class Program { void Main() {} int field; }") }
        // Refreshes the file system so the new file is found, then loads its document.
        val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!)!!
        // The editor is created on the UI thread and returned with solution 1's code structure
        // tree from the backend side.
        return onUiThread { EditorFactory.getInstance().createEditor(document, project) } to back.solutions[1]!!.codeStructureTree
    }

    @Suppress("UNCHECKED_CAST")
    private fun CodeStructureTree.send(nodes: List<CodeStructureTreeNode>) =
        (treeNodes as IOptProperty<CodeStructureTreeNodesList>).set(CodeStructureTreeNodesList(7, nodes))

    @Test
    fun theBackendsCodeStructureTreeShowsInTheFileStructurePopup() = WiredProtocols().use { wire ->
        val (editor, backTree) = openEditor(wire)
        // The popup exists before the tree is sent, so it has to pick up nodes that arrive later.
        val popup = ViewStructureAction.createPopup(editor.project!!, TextEditorProvider.getInstance().getTextEditor(editor))!!
        backTree.send(program)

        fun shown(): List<String> {
            var names = listOf<String>()
            SwingUtilities.invokeAndWait {
                // Builds the popup's panel and tree so its model can be read.
                popup.createCenterPanel()
                val root = popup.tree.model.root as DefaultMutableTreeNode
                // Walks the tree in preorder, dropping the root and indenting each name by two
                // spaces per level below the root.
                names = root.preorderEnumeration().toList().drop(1).map { "  ".repeat((it as DefaultMutableTreeNode).level) + it.userObject }
            }
            return names
        }
        // Polls until the sent nodes show in the popup.
        waitFor("the backend's tree") { shown().isNotEmpty() }
        assertEquals(shown(), listOf("  Program", "    Main", "    field"))
        // the placeholder root is no row: the file's class is the first
        assertEquals(onUiThread { popup.tree.getPathForRow(0).lastPathComponent.toString() }, "Program")
        // Popup and editor are released on the UI thread.
        SwingUtilities.invokeAndWait { Disposer.dispose(popup); EditorFactory.getInstance().releaseEditor(editor) }
    }

    @Test
    fun theCaretInItsOwnEditorSelectsTheDeepestElementStartingAtOrBeforeIt() = WiredProtocols().use { wire ->
        val (editor, backTree) = openEditor(wire)
        // A second editor on the same document, for checking that its caret is ignored.
        val other = onUiThread { EditorFactory.getInstance().createEditor(editor.document, editor.project) }
        val model = RiderStructureViewBuilder().createStructureViewModel(editor)
        var changes = 0
        var moves = 0
        model.addModelListener { changes++ }
        backTree.send(program)
        // Waits for exactly one model change, the tree just sent.
        waitFor("the new tree") { changes == 1 }
        // Added only now, so `moves` counts caret moves alone and not the tree's arrival.
        model.addEditorPositionListener { moves++ }

        fun caretAt(offset: Int, inEditor: Editor = editor): String? {
            SwingUtilities.invokeAndWait { inEditor.caretModel.moveToOffset(offset) }
            // Returns the name of the model's current editor element, or null when there is none.
            return (model.currentEditorElement as RiderFileStructureFakePsiElement?)?.name
        }
        // Offset 20 lies after Main's start 16, so Main wins over its parent; 40 lies after
        // field's 31; 5 lies only after Program's 0. In the other editor the element stays Program
        // from the previous move.
        assertEquals(listOf(caretAt(20), caretAt(40), caretAt(5), caretAt(20, other)), listOf("Main", "field", "Program", "Program"))
        // Only the three moves in the model's own editor notify the listener.
        assertEquals(moves, 3)
        SwingUtilities.invokeAndWait { Disposer.dispose(model); listOf(editor, other).forEach { EditorFactory.getInstance().releaseEditor(it) } }
    }

    @Test
    fun aClickInTheEditorClosesTheFileStructurePopup() {
        // Boots with a real frame so keyboard focus and mouse clicks behave as on screen.
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val editor = EditorTestSolution(wire).open("Program.cs", "class Program { void Main() {} int field; }")
            val frame = IdeaApplication.getInstance().frame
            clickAt(editor.contentComponent)
            // The keystrokes below go to the focused component, so the editor must own focus
            // first.
            waitFor("the editor focused") { onUiThread { frame.focusOwner == editor.contentComponent } }
            // Presses Ctrl+F12 at system level, the way a user opens the popup.
            Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_F12); keyRelease(KeyEvent.VK_F12); keyRelease(KeyEvent.VK_CONTROL) }
            // Finds showing dialogs titled "File Structure", which is how the popup appears.
            val popups = { onUiThread { Window.getWindows().filter { it is JDialog && it.title == "File Structure" && it.isShowing } } }
            waitFor("the File Structure popup") { popups().size == 1 }
            clickAt(editor.contentComponent)
            waitFor("the popup closed by the click") { popups().isEmpty() }
        }
    }
}
