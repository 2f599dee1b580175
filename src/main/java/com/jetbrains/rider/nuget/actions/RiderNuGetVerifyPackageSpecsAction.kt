/*
 * A project-view action for .NET Core project nodes that asks the solution's NuGet host to verify
 * package specs, by firing the node's id on the verifyPackageSpecs signal.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.getNuGetHost
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.isProject

class RiderNuGetVerifyPackageSpecsAction : ProjectViewActionBase("Verify PackageSpecs", "Generate project.assets.json via Rider and dotnet cli; compare results") {
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? {
        // Yields the node itself only when it is a project and its containing project's descriptor
        // is an RdProjectDescriptor with isDotNetCore set; otherwise null.
        return if (item.isProject() && (item.containingProject()?.descriptor as? RdProjectDescriptor)?.isDotNetCore == true) item else null
    }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) =
        project.getSolution().getNuGetHost().verifyPackageSpecs.fire(item.id)
}
