/*
 * Base class for project view actions that work on backend project model nodes taken from the data
 * context. update and actionPerformed are final and share one selection path: each node is
 * filtered through getItemInternal, and allowMultipleItems chooses single or multiple selection.
 * The accepted nodes then reach updatePresentation and either actionPerformedInternal or
 * actionPerformedOnMultipleInternal. allowTakeNodeFromEditor is passed through to the node lookup.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.ProjectModelTasks
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.util.idea.getProject

import javax.swing.Icon

abstract class ProjectViewActionBase(name: String, description: String, icon: Icon? = null, private val allowTakeNodeFromEditor: Boolean = false) : AnAction(name, description, icon), DumbAware {

    final override fun update(e: AnActionEvent?) {
        if (e == null) return

        val dataContext = e.dataContext
        val presentation = e.presentation
        val project = dataContext.getProject() ?: return
        // The enabled state follows model readiness, but the code below overwrites it when the
        // selection is rejected.
        e.presentation.isEnabled = project.isProjectModelReady()

        if (allowMultipleItems()) {
            val items = getItems(dataContext)
            // An empty array also results when a selected node was rejected, so in that case the
            // action is hidden too.
            if (items.isEmpty()) {
                presentation.setEnabledAndVisible(false)
                return
            }
            updatePresentation(e, items)
            return
        }

        val item = getItem(dataContext)
        if (item == null) {
            presentation.setEnabledAndVisible(false)
            return
        }

        updatePresentation(e, arrayOf(item))
    }

    protected open fun updatePresentation(e: AnActionEvent, items: Array<ProjectModelNode>) {
    }

    final override fun actionPerformed(e: AnActionEvent?) {
        if (e == null) return

        val dataContext = e.dataContext ?: return
        val project = e.project ?: return

        // In multiple mode the handler runs even when getItems returns an empty array; the default
        // loop then does nothing.
        if (allowMultipleItems()) {
            val items = getItems(dataContext)
            actionPerformedOnMultipleInternal(items, project)
            return
        }

        val item = getItem(dataContext) ?: return

        actionPerformedInternal(item, project)
    }

    open fun allowMultipleItems() = false

    fun Project.getProjectModelTasks(): ProjectModelTasks = solution.getProjectModelTasks()
    @JvmName("projectModelTasksOf") fun getProjectModelTasks(project: Project): ProjectModelTasks = project.getProjectModelTasks()

    fun getItem(dataContext: DataContext): ProjectModelNode? {
        // Returns null both for an empty selection and for two or more accepted nodes.
        return getItems(dataContext).singleOrNull()
    }

    fun getItems(dataContext: DataContext): Array<ProjectModelNode> {
        val rawItems = dataContext.getBackendProjectModelNodes(allowTakeNodeFromEditor)
        val nodes = rawItems.mapNotNull { getItemInternal(it) }.toTypedArray()
        // All or nothing: if three nodes are selected and getItemInternal accepts two, the counts
        // 3 and 2 differ and an empty array is returned.
        return if (rawItems.count() == nodes.count()) nodes else emptyArray()
    }

    protected abstract fun getItemInternal(item: ProjectModelNode): ProjectModelNode?
    protected abstract fun actionPerformedInternal(item: ProjectModelNode, project: Project)
    protected open fun actionPerformedOnMultipleInternal(items : Array<ProjectModelNode>, project: Project) {
        for (node in items) {
            actionPerformedInternal(node, project)
        }
    }
}
