/*
 * Opens the NuGet tool window focused on the project that contains the current selection, or on
 * the whole solution when no valid NuGet project is found. getNode maps the selection to its
 * containing project and keeps it only if RiderNuGetProjects accepts it. update uses that result
 * for the title, and actionPerformed uses it for the id passed to selectProject.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.getComponent
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory
import com.jetbrains.rider.nuget.helpers.RiderNuGetProjects
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNode

class RiderNuGetManagePackagesForCurrentProjectAction : AnAction(defaultText) {
    companion object {
        val defaultText = "Manage NuGet Packages for Solution"
        /**
         * Looks the action up by its simple class name, and the !! calls throw if nothing is
         * registered under that id.
         */
        val instance: AnAction get() = ActionManager.getInstance().getAction(RiderNuGetManagePackagesForCurrentProjectAction::class.simpleName!!)!!
    }

    override fun actionPerformed(e: AnActionEvent?) {
        val node = getNode(e)
        val project = e!!.project!!
        val host = project.getComponent<RiderNuGetHost>()
        RiderNuGetToolWindowFactory.showToolWindow(project) {
            // The facade gets -1 when no valid project node was found; the project-view action
            // passes the same value for a solution.
            host.facade.selectProject(node?.id ?: -1)
        }
    }

    override fun update(e: AnActionEvent?) {
        e ?: return
        val node = getNode(e)
        // For example, a selection inside project Foo gives "Manage NuGet Packages for Foo".
        val title = if (node != null) "Manage NuGet Packages for ${node.name}" else defaultText
        e.presentation.apply {
            text = title
            description = title
        }
    }

    fun getNode(e: AnActionEvent?): ProjectModelNode? {
        return e?.dataContext?.getBackendProjectModelNode(true)
                ?.containingProject()
                ?.takeIf { project -> RiderNuGetProjects.isValidNuGetProject(project) }
    }
}
