package com.jetbrains.rider.todo

import com.intellij.ide.todo.AllTodosTreeBuilder
import com.intellij.ide.todo.TodoView
import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel

class RiderTodoView(val project: Project) : TodoView(project) {
  override fun createAllTodoBuilder(tree: JTree?, treeModel: DefaultTreeModel?, project: Project?): AllTodosTreeBuilder {
    // The !! operators throw a NullPointerException if the platform passes a null tree, model or
    // project.
    return RiderAllTodoTreeBuilder(tree!!, treeModel!!, project!!)
  }
}
