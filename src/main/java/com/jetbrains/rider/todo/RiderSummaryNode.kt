package com.jetbrains.rider.todo

import com.intellij.ide.todo.ToDoSummary
import com.intellij.ide.todo.TodoTreeBuilder
import com.intellij.ide.todo.nodes.SummaryNode
import com.intellij.ide.todo.nodes.TodoFileNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class RiderSummaryNode(project: Project?, summary: ToDoSummary?, myBuilder: TodoTreeBuilder?) : SummaryNode(project, summary, myBuilder) {
  override fun getChildren(): Collection<AbstractTreeNode<*>> {
    val result = mutableListOf<AbstractTreeNode<*>>()
    val files: Iterator<PsiFile?> = myBuilder.allFiles
    while (files.hasNext()) {
      val file: PsiFile? = files.next()
      if (file == null) continue

      val node: TodoFileNode = TodoFileNode(getProject(), file, myBuilder, false)
      // The duplicate check uses the node's equals and scans the whole list, so it costs linear
      // time for each file.
      if (getTreeStructure().accept(file) && !result.contains(node)) {
        result.add(node)
      }
    }

    return result
  }
}
