package com.jetbrains.rider.todo

import com.intellij.ide.todo.AllTodosTreeBuilder
import com.intellij.ide.todo.AllTodosTreeStructure
import com.intellij.ide.todo.TodoTreeStructure
import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel

/** The project's TODO tree, rooted in a node whose summary lists the files the backend found TODO items in. */
class RiderAllTodoTreeBuilder(tree: JTree, treeModel: DefaultTreeModel, project: Project) : AllTodosTreeBuilder(tree, treeModel, project) {
    override fun createTreeStructure(): TodoTreeStructure = object : AllTodosTreeStructure(myProject) {
        override fun createRootElement(): Any = RiderToDoRootNode(myProject, Any(), myBuilder, mySummaryElement)
    }
}
