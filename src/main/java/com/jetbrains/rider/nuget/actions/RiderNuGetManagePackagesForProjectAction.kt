/*
 * A project-view action that opens the NuGet tool window preselected for the chosen node.
 * getItemInternal returns the node itself for the kinds it accepts and null for the rest.
 * actionPerformedInternal maps an accepted node to a project id and hands it to the facade's
 * selectProject once the window is shown.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.components.getComponent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory
import com.jetbrains.rider.nuget.helpers.RiderNuGetIcons
import com.jetbrains.rider.nuget.helpers.RiderNuGetProjects
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.isDependency
import com.jetbrains.rider.projectView.nodes.isFrameworkFolder
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isReferenceFolder
import com.jetbrains.rider.projectView.nodes.isSDKFolder
import com.jetbrains.rider.projectView.nodes.isSolution

/**
 * Applied to solution, project or its references node, shows ToolWindow initialized for project.
 */
class RiderNuGetManagePackagesForProjectAction : ProjectViewActionBase("Manage NuGet Packages", "Manage NuGet packages for selected project", RiderNuGetIcons.main) {
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? {
        return when {
            item.isSolution() -> item
            // Because && binds tighter than ||, the isValidNuGetProject check applies only to
            // dependency nodes. Projects and reference, framework and SDK folders are accepted
            // without it.
            item.isProject() ||
            item.isReferenceFolder() ||
                    item.isFrameworkFolder() ||
                    item.isSDKFolder() ||
                    item.isDependency() && RiderNuGetProjects.isValidNuGetProject(item.containingProject()) -> item
            else -> null
        }
    }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        val host = project.getComponent<RiderNuGetHost>()
        // A project selects itself, and a reference folder selects its parent. A solution and any
        // other accepted node pass -1. For example, a References folder under the project with id
        // 7 selects 7.
        val id = when {
            item.isProject() -> item.id
            item.isReferenceFolder() -> item.parent!!.id
            else -> -1
        }
        RiderNuGetToolWindowFactory.showToolWindow(project) {
            host.facade.selectProject(id)
        }
    }
}
