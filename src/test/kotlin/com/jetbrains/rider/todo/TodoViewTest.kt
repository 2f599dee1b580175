package com.jetbrains.rider.todo

import com.intellij.idea.TestApplication
import com.intellij.ide.todo.TodoView
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.model.*
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

class TodoViewTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theTodoWindowListsTheFilesTheBackendFoundTodoItemsIn() = WiredProtocols().use { wire ->
        TestApplication.boot()
        val dir = Files.createTempDirectory("sln").toFile()
        val project = TestApplication.openProject(dir)
        val (front, back) = wire.wireSolution(project)
        val file = File(dir, "A.cs").apply { writeText("int x; // TODO fix it\nint y;\n") }
        val backTodo = back.solutions[1]!!.todoModel
        backTodo.todoPatterns.set(TodoPatterns(listOf(com.jetbrains.rider.model.TodoPattern("p1", "\\bTODO\\b.*", false, TodoIconStyle.Default, RgbColor(0, 0, 255)))))
        @Suppress("UNCHECKED_CAST")
        (backTodo.todoItems as IMutableViewableMap<String, TodoItems>)[file.path] = TodoItems(listOf(TodoItem(10, 21, "p1")))
        waitFor("the items") { front.solutions[1]!!.todoModel.todoItems.isNotEmpty() && front.solutions[1]!!.todoModel.todoPatterns.valueOrNull != null }

        SwingUtilities.invokeAndWait { ToolWindowManager.getInstance(project).getToolWindow("TODO")!!.activate(null) }
        val view = ServiceManager.getService(project, TodoView::class.java)
        assertEquals(view.javaClass, RiderTodoView::class.java)
        val root = view.allTodosBuilder.treeModel.root as DefaultMutableTreeNode
        val summary = root.getChildAt(0) as DefaultMutableTreeNode
        assertEquals(summary.userObject.javaClass, RiderSummaryNode::class.java)
        val fileNode = summary.getChildAt(0) as DefaultMutableTreeNode
        assertEquals(((fileNode.userObject as AbstractTreeNode<*>).value as com.intellij.psi.PsiFile).name, "A.cs")
        val item = fileNode.getChildAt(0) as DefaultMutableTreeNode
        assertEquals((item.userObject as AbstractTreeNode<*>).name, "TODO fix it")
    }
}
