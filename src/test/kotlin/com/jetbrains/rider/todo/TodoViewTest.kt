package com.jetbrains.rider.todo

import com.intellij.idea.TestApplication
import com.intellij.ide.todo.TodoView
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiManager
import com.intellij.psi.search.PsiTodoSearchHelper
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.intellij.idea.onUiThread
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.run.onDispatchedSolution
import org.testng.Assert.assertEquals
import java.awt.event.KeyEvent
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

class TodoViewTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /** A project whose backend found [items] (start, end, pattern id; pattern "p1" is TODO) in its file A.cs holding [text]. */
    private fun withTodoItems(wire: WiredProtocols, text: String, vararg items: TodoItem): Pair<Project, File> {
        // The application is booted here, so openProjectOn is told not to boot again.
        TestApplication.boot()
        val dir = Files.createTempDirectory("sln").toFile()
        val project = openProjectOn(wire, boot = false, dir = dir)
        val (front, back) = wire.wireSolution(project)
        // The file is written to disk so PSI, the tree and the editor can find it by its path.
        val file = File(dir, "A.cs").apply { writeText(text) }
        val backTodo = back.solutions[1]!!.todoModel
        // Only "p1" is defined. An item naming any other pattern id has no pattern on the
        // frontend.
        backTodo.todoPatterns.set(TodoPatterns(listOf(com.jetbrains.rider.model.TodoPattern("p1", "\\bTODO\\b.*", false, TodoIconStyle.Default, RgbColor(0, 0, 255)))))
        @Suppress("UNCHECKED_CAST")
        (backTodo.todoItems as IMutableViewableMap<String, TodoItems>)[file.path] = TodoItems(items.toList())
        // The items and the patterns are sent separately, so the test waits until the frontend
        // holds both.
        waitFor("the items") { front.solutions[1]!!.todoModel.todoItems.isNotEmpty() && front.solutions[1]!!.todoModel.todoPatterns.valueOrNull != null }
        return project to file
    }

    @Test
    fun theTodoWindowListsTheFilesTheBackendFoundTodoItemsIn() = WiredProtocols().use { wire ->
        val (project, _) = withTodoItems(wire, "int x; // TODO fix it\nint y;\n", TodoItem(10, 21, "p1"))

        SwingUtilities.invokeAndWait { ToolWindowManager.getInstance(project).getToolWindow("TODO")!!.activate(null) }
        val view = ServiceManager.getService(project, TodoView::class.java)
        assertEquals(view.javaClass, RiderTodoView::class.java)
        val root = view.allTodosBuilder.treeModel.root as DefaultMutableTreeNode
        // The root's first child is the summary node.
        val summary = root.getChildAt(0) as DefaultMutableTreeNode
        assertEquals(summary.userObject.javaClass, RiderSummaryNode::class.java)
        // the summary is the first row: the root is no row of its own
        assertEquals(onUiThread { view.allTodosBuilder.tree.getPathForRow(0).lastPathComponent }, summary)
        val fileNode = summary.getChildAt(0) as DefaultMutableTreeNode
        // The summary's first child is a node for the file, and its value is the PsiFile for A.cs.
        assertEquals(((fileNode.userObject as AbstractTreeNode<*>).value as com.intellij.psi.PsiFile).name, "A.cs")
        val item = fileNode.getChildAt(0) as DefaultMutableTreeNode
        // The item node is named after the text of its range, offsets 10 to 21 of the line.
        assertEquals((item.userObject as AbstractTreeNode<*>).name, "TODO fix it")
    }

    @Test(timeOut = 60_000)
    fun enterOnATodoItemOpensItsFileAtTheItem() = WiredProtocols { RdDispatcher(it) }.use { wire ->
        val (project, file) = withTodoItems(wire, "int x; // TODO fix it\nint y;\n", TodoItem(10, 21, "p1"))
        onUiThread { ToolWindowManager.getInstance(project).getToolWindow("TODO")!!.activate(null) }
        val tree = ServiceManager.getService(project, TodoView::class.java).allTodosBuilder.tree
        onUiThread {
            // Expanding rows 0 to 2 opens the summary and the file node, so the item becomes the
            // last row and gets selected.
            for (row in 0 until 3) tree.expandRow(row)
            tree.setSelectionRow(tree.rowCount - 1)
            // Enter as the tree, which has the keyboard focus in the tool window, hears it
            tree.keyListeners.forEach { it.keyPressed(KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')) }
        }
        // Enter opens the item's file, and that file's editor is then the selected one.
        val editor = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor }!!
        assertEquals(FileDocumentManager.getInstance().getFile(editor.document)!!.path, file.path)
        // The caret lands at 10, the item's start offset.
        assertEquals(editor.caretModel.offset, 10)
    }

    @Test(timeOut = 60_000)
    fun theTodoWindowMadeBeforeTheBackendsItemsCameListsThemOnceTheyCome() = onDispatchedSolution { _, project, back ->
        onUiThread { ToolWindowManager.getInstance(project).getToolWindow("TODO")!!.activate(null) }
        val tree = ServiceManager.getService(project, TodoView::class.java).allTodosBuilder.tree
        // The summary text is the toString of the root's first child, read on the event thread.
        fun summary() = onUiThread { tree.model.getChild(tree.model.root, 0).toString() }
        assertEquals(summary(), "Found TODO items in 0 files")

        val file = File(Files.createTempDirectory("sln").toFile(), "A.cs").apply { writeText("int x; // TODO fix it\n") }
        back.todoModel.todoPatterns.set(TodoPatterns(listOf(com.jetbrains.rider.model.TodoPattern("p1", "\\bTODO\\b.*", false, TodoIconStyle.Default, RgbColor(0, 0, 255)))))
        @Suppress("UNCHECKED_CAST")
        (back.todoModel.todoItems as IMutableViewableMap<String, TodoItems>)[file.path] = TodoItems(listOf(TodoItem(10, 21, "p1")))
        // Once the items arrive the same tree updates, and the summary uses the singular "1 file".
        waitFor("the file in the window") { summary() == "Found TODO items in 1 file" }
    }

    @Test
    fun aRangeFindsTheItemsOverlappingItAndItemsOfAnUnknownPatternAreLeftOut() = WiredProtocols().use { wire ->
        val (project, file) = withTodoItems(wire, "// TODO one\n// TODO two\n// TODO three\n// FIXME four\n",
            TodoItem(3, 11, "p1"), TodoItem(15, 23, "p1"), TodoItem(27, 37, "p1"), TodoItem(41, 51, "p2"))
        val psiFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file)!!)!!
        val helper = PsiTodoSearchHelper.SERVICE.getInstance(project)

        // Each item found is reported by its class name and start offset.
        fun found(start: Int, end: Int) = helper.findTodoItems(psiFile, start, end).map { it.javaClass.simpleName to it.textRange.startOffset }
        // The range 0 to 60 covers the whole text, yet the "p2" item at 41 is left out.
        assertEquals(found(0, 60), listOf("RiderTodoItem" to 3, "RiderTodoItem" to 15, "RiderTodoItem" to 27))
        // An item that only touches the range is not found. For 11 to 27, the item 3 to 11 ends at
        // 11 and the item 27 to 37 starts at 27, so only the item 15 to 23 is found.
        assertEquals(found(11, 27), listOf("RiderTodoItem" to 15))
    }
}
