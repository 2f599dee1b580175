/*
 * Shows the Add Reference action only when the selected project model node is a project, enables
 * it only once the project model is ready, and on invocation opens an AddReferenceDialog for that
 * node's id.
 */
package com.jetbrains.rider.addProjectReference

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.projectView.actions.getProjectModelNodeForAction
import com.jetbrains.rider.projectView.actions.isProjectModelReady
import com.jetbrains.rider.projectView.nodes.isProject

/** Opens the add-reference dialog for the project selected in the solution explorer. */
class AddReferenceAction : AnAction("Add Reference..."), DumbAware {
    override fun update(e: AnActionEvent?) {
        val project = e?.project ?: return
        // Visibility depends on the selection and enablement on readiness, so on a project the
        // action shows greyed out while the model loads.
        e.presentation.isVisible = e.dataContext.getProjectModelNodeForAction()?.isProject == true
        e.presentation.isEnabled = isProjectModelReady(project)
    }

    override fun actionPerformed(e: AnActionEvent?) {
        val project = e?.project ?: return
        val node = e.dataContext.getProjectModelNodeForAction() ?: return
        // The selection is checked again here because it may no longer be a project when the
        // action runs.
        if (node.isProject) AddReferenceDialog(project, node.id).show()
    }
}
