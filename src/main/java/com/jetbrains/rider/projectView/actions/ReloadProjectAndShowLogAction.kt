/*
 * Context menu action that asks the backend to reload the selected project and show its log. It is
 * visible only on loaded or unloaded project nodes.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.model.ReloadAndShowLogCommand
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isUnloadedProject
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.getProject
import com.jetbrains.rider.util.idea.syncFromBackend

class ReloadProjectAndShowLogAction : AnAction("Reload Project and Show Logs"), DumbAware {
    override fun actionPerformed(e: AnActionEvent?) {
        if (e == null) return
        val context = e.dataContext ?: return
        val project = context.getProject() ?: return
        val node =  context.getProjectModelNodeForAction() ?: return
        // All open documents are saved before the reload command is sent, so pending edits reach
        // disk first.
        application.saveAll()
        val command = ReloadAndShowLogCommand(node.id)
        // The command carries only the node id, and the returned result is not inspected.
        project.solution.getProjectModelTasks().reloadProjectAndShowLog.syncFromBackend(command, project)
    }

    override fun update(e: AnActionEvent?) {
        if (e == null) return
        val context = e.dataContext ?: return
        val project = e.project ?: return
        val node = context.getBackendProjectModelNode()
        val presentation = e.presentation
        // Visibility and enabled state are set separately: a project node stays visible but
        // disabled while the model is not ready.
        presentation.isEnabled = project.isProjectModelReady()
        e.presentation.isVisible = node != null && (node.isProject() || node.isUnloadedProject())
    }
}
