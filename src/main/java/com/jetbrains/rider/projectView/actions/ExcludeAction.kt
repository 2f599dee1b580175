/*
 * Removes the selected project files and folders from their projects. One exclude command goes to
 * the backend for each node, and each node's open document (a folder's: those of its files) is
 * saved first. The base class uses checkNode on every selected node to decide whether the action
 * is offered.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.jetbrains.rider.model.ExcludeCommand
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.util.idea.syncFromBackend

class ExcludeAction : IncludeExcludeActionBase("Exclude") {

  override fun checkNode(node: IProjectModelNode): Boolean {
    return node is ProjectModelNode && (node.isProjectFolder || node.isProjectFile)
  }

  override fun execute(project: Project, nodes: Array<IProjectModelNode>) {
    val projectModelNodes = ArrayList<ProjectModelNode>()
    for (node in nodes) {
      // Non-project-model nodes are dropped here, though checkNode already made the base class
      // reject such selections.
      if (node !is ProjectModelNode) continue
      projectModelNodes.add(node)
    }

    val tasks = project.solution.getProjectModelTasks()
    for (node in projectModelNodes) {
      // Saving first writes unsaved editor changes to disk before the item leaves the project
      // model.
      saveDocument(node)
      // Commands are sent one node at a time, in selection order.
      tasks.exclude.syncFromBackend(ExcludeCommand(node.id), project)
    }
  }
}

/** Writes the node's unsaved editor changes to disk; the rename, the move and the copy call it too, before their command. */
internal fun saveDocument(node: ProjectModelNode) {
  // Nodes without a file, or files with no loaded document, are skipped.
  val file = node.virtualFile ?: return
  val fileDocumentManager = FileDocumentManager.getInstance()
  // A folder has no document of its own: those of the files under it are saved.
  if (file.isDirectory) return fileDocumentManager.unsavedDocuments
    .filter { VfsUtilCore.isAncestor(file, fileDocumentManager.getFile(it), true) }
    .forEach { fileDocumentManager.saveDocument(it) }
  val document = fileDocumentManager.getDocument(file) ?: return

  fileDocumentManager.saveDocument(document)
}
