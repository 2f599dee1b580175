/*
 * Offers one backend file template as an action tied to a given node. actionPerformed asks for a
 * name, starting from the template's default, and on OK passes it to execute. execute sends a
 * create-from-template command for the node's id and waits for the backend. It finds the created
 * node by the returned key in the project model view host, then selects it in the Solution
 * Explorer and opens it in an editor.
 */
package com.jetbrains.rider.projectView.actions.newFile

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.model.RdCreateFromTemplateCommand
import com.jetbrains.rider.model.RdFileTemplate
import com.jetbrains.rider.model.RdTemplateNodeLocation
import com.jetbrains.rider.model.fileTemplateModel
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.actions.FileNameDialog
import com.jetbrains.rider.projectView.actions.getCreatedItemNodeKey
import com.jetbrains.rider.projectView.actions.openEditor
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.syncFromBackend

/** Creates an item from one of the backend's file templates under [node], then shows and opens it. */
class RiderNewFileFromTemplateAction(private val node: ProjectModelNode, private val template: RdFileTemplate)
    : AnAction(template.name, template.description, null), DumbAware {

    override fun actionPerformed(e: AnActionEvent) {
        // No exists check is passed, so the dialog refuses only an empty name; a clash with an
        // existing item is not checked here.
        val dialog = FileNameDialog(template.defaultFileName, "New ${template.name}")
        dialog.show()
        if (dialog.isOK) execute(dialog.className)
    }

    /** Sends the create command; returns the created node, when the backend reports one. */
    fun execute(itemName: String): ProjectModelNode? {
        val project = node.project
        val command = RdCreateFromTemplateCommand(itemName, template, RdTemplateNodeLocation(node.id))
        val result = project.solution.fileTemplateModel.createFromTemplate.syncFromBackend(command, project).processTaskResult()
        // Null comes back when the result names no created item, or when the view host has no node
        // with that id. Nothing is shown in either case.
        val key = result.getCreatedItemNodeKey() ?: return null
        val created = ProjectModelViewHost.getInstance(project).getItemById(key.id) ?: return null
        // A created node without a virtual file is still returned, but it is not selected or
        // opened.
        created.virtualFile?.let {
            RiderNewActionBase.postProcess(project, it)
            it.openEditor(project)
        }
        return created
    }
}
