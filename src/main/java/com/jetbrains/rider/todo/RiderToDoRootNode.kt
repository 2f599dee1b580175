package com.jetbrains.rider.todo

import com.intellij.ide.todo.ToDoSummary
import com.intellij.ide.todo.TodoTreeBuilder
import com.intellij.ide.todo.nodes.SummaryNode
import com.intellij.ide.todo.nodes.ToDoRootNode
import com.intellij.openapi.project.Project

class RiderToDoRootNode(val ideaProject: Project?, param: Any, myBuilder: TodoTreeBuilder, mySummaryElement: ToDoSummary)
  : ToDoRootNode(ideaProject, param, myBuilder, mySummaryElement) {

  override fun createSummaryNode(summary: ToDoSummary?): SummaryNode {
    return RiderSummaryNode(project, summary, myBuilder)
  }
}
