/*
 * Creates a file from a template in the usual way, then registers the new file with the backend
 * project model as an item of the node that owns the target directory. The backend add-item task
 * is called with syncFromBackend, and its result goes to processTaskResult.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.fileTemplates.DefaultCreateFromTemplateHandler
import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.jetbrains.rider.model.AddItemCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.findProjectModelNode
import com.jetbrains.rider.util.idea.syncFromBackend

class RiderCreateFromTemplateHandler : DefaultCreateFromTemplateHandler() {
    override fun createFromTemplate(project: Project, directory: PsiDirectory, fileName: String?, template: FileTemplate?, templateText: String?, props: Map<String, Any>): PsiElement {
        val createdElement = super.createFromTemplate(project, directory, fileName, template, templateText, props)
        // A directory with no project model node gets only the plain file creation, with no
        // backend registration.
        val node  = directory.findProjectModelNode()
        if (node != null) {
            val newItem = createdElement.containingFile.virtualFile.path
            // The command carries the created file's path and the id of the directory's project
            // model node; the third argument is left null.
            val command  = AddItemCommand(newItem, node.id, null)

            val result = project.solution.projectModelTasks.addItem.syncFromBackend(command, project)

            project.processTaskResult(result)
        }
        return createdElement
    }
}
