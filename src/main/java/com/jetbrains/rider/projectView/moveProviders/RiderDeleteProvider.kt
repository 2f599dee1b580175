/*
 * Decides whether the Delete action may run on the selection and carries it out. Each remove
 * command goes through syncFromBackend, and its result is handed to processTaskResult in selection
 * order.
 */
package com.jetbrains.rider.projectView.moveProviders

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.model.RemoveCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getProjectModelNodes
import com.jetbrains.rider.projectView.nodes.getRoots
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncFromBackend

/**
 * Removes the selected project model items (not the solution) through the backend, one remove
 * command per top-level item, after the user confirms outside unit test mode.
 */
object RiderDeleteProvider : DeleteProvider {
    override fun deleteElement(dataContext: DataContext) {
        // Only the selected roots that are backend items are removed; file-system entries are
        // dropped here.
        val nodes = dataContext.getProjectModelNodes().getRoots().filterIsInstance<ProjectModelNode>()
        if (nodes.isEmpty()) return
        // All nodes are taken to share the first one's project, which both the dialog and the
        // remove calls use.
        val project = nodes.first().project
        if (!application.isUnitTestMode &&
            Messages.showYesNoDialog(project, "Remove ${nodes.joinToString { it.name }}?", "Remove", null) != Messages.YES) return
        for (node in nodes) project.solution.projectModelTasks.remove.syncFromBackend(RemoveCommand(node.id), project).processTaskResult()
    }

    override fun canDeleteElement(dataContext: DataContext): Boolean {
        val nodes = dataContext.getProjectModelNodes()
        // An empty selection, or one holding any file-system entry or the solution itself,
        // disables deletion.
        return nodes.isNotEmpty() && nodes.all { it is ProjectModelNode && !it.isSolution }
    }
}
