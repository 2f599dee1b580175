/*
 * Adds a solution folder under a selected solution or solution folder. getItemInternal accepts
 * only those two node kinds, the user confirms or edits a suggested name in a dialog, and execute
 * sends an AddSolutionFolderCommand naming the parent node's id to the backend task.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.AddSolutionFolderCommand
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isSolutionFolder
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.util.idea.syncFromBackend

class NewSolutionFolderAction : NewActionBase("Solution Folder", "Add new solution folder") {
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? {
        return if (item.isSolution() || item.isSolutionFolder()) item else null
    }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        val s = suggestChildName(item, "SolutionFolder", "")
        val dialog = FileNameDialog(s, "Enter Solution Folder Name") { name -> item.getChildren().any { it.name.equals(name, true) } }
        dialog.show()
        // Cancelling the dialog sends nothing, so the model is left unchanged.
        if (dialog.isOK)
            execute(item, dialog.className)
    }

    /**
     * Callable with a ready name, which skips the dialog; the task result is handed to
     * processTaskResult.
     */
    fun execute(item: ProjectModelNode, name: String) {
        val command = AddSolutionFolderCommand(name, item.id)
        val pmTasks = item.project.getProjectModelTasks()
        val result = pmTasks.addSolutionFolder.syncFromBackend(command, item.project)
        result.processTaskResult()
    }
}
