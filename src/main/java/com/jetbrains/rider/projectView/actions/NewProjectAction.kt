/*
 * Creates a new project from a solution or solution folder node by opening the project template
 * dialog for that node.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialog
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isSolutionFolder

class NewProjectAction : NewActionBase("Project...", "Create new project") {
    /**
     * Every other kind of node yields null.
     */
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? = item.takeIf { it.isSolution || it.isSolutionFolder }
    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        ProjectTemplateDialog.show(project, item)
    }
}
