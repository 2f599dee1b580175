/*
 * Lets the user unload projects from the Solution Explorer, for one selected item, for several, or
 * through execute with a data context. Each path ends in unload, which saves all documents and
 * then sends one UnloadCommand with the ids of all the nodes, waiting on the backend through
 * syncFromBackend.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.UnloadCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncFromBackend

/** Asks the backend to unload the selected loaded projects, after saving all documents. */
class UnloadProjectAction : ProjectViewActionBase("Unload Project", "Unload the selected projects") {
    override fun allowMultipleItems() = true

    /**
     * Only loaded projects qualify here, while reload also accepts unloaded ones.
     */
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? = item.takeIf { it.isProject }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) = unload(project, listOf(item))

    override fun actionPerformedOnMultipleInternal(items: Array<ProjectModelNode>, project: Project) = unload(project, items.toList())

    companion object {
        fun execute(context: DataContext) {
            // Nodes that are not projects are dropped, and an empty result sends nothing. The
            // first node's project stands for the whole list.
            val nodes = context.getBackendProjectModelNodes().filter { it.isProject }
            if (nodes.isNotEmpty()) unload(nodes.first().project, nodes)
        }

        private fun unload(project: Project, nodes: List<ProjectModelNode>) {
            // Unsaved editor changes reach the disk before the backend unloads.
            application.saveAll()
            project.solution.projectModelTasks.unloadProjects.syncFromBackend(UnloadCommand(nodes.map { it.id }), project)
        }
    }
}
