/*
 * Lets the user reload projects from the Solution Explorer, for one selected item, for several, or
 * through execute with a data context. Every path ends in reload, which saves all documents and
 * then sends a single ReloadCommand carrying the ids of all the nodes, waiting on the backend
 * through syncFromBackend.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.ReloadCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isUnloadedProject
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncFromBackend

/** Asks the backend to reload the selected projects, loaded or unloaded, after saving all documents. */
class ReloadProjectAction : ProjectViewActionBase("Reload Project", "Reload the selected projects") {
    override fun allowMultipleItems() = true

    /**
     * Loaded and unloaded projects both qualify; any other node gives null.
     */
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? = item.takeIf { it.isProject || it.isUnloadedProject }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) = reload(project, listOf(item))

    override fun actionPerformedOnMultipleInternal(items: Array<ProjectModelNode>, project: Project) = reload(project, items.toList())

    companion object {
        fun execute(context: DataContext) {
            // Nodes of other kinds are dropped instead of refusing the whole selection, and with
            // none left nothing is sent. The first node's project is used for the whole list.
            val nodes = context.getBackendProjectModelNodes().filter { it.isProject || it.isUnloadedProject }
            if (nodes.isNotEmpty()) reload(nodes.first().project, nodes)
        }

        private fun reload(project: Project, nodes: List<ProjectModelNode>) {
            // Saving first puts unsaved editor changes on disk before the backend reads the
            // projects again.
            application.saveAll()
            project.solution.projectModelTasks.reloadProjects.syncFromBackend(ReloadCommand(nodes.map { it.id }), project)
        }
    }
}
