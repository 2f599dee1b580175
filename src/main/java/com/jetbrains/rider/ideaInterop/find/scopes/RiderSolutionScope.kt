package com.jetbrains.rider.ideaInterop.find.scopes

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.virtualFileAsContentRoot

/** The whole solution: every file of its project model, and with external items its content root too. */
class RiderSolutionScope(project: Project, val withExternalItems: Boolean) : RiderProjectModelScopeBase(project) {
    override fun getDisplayName(): String = "Solution"

    override val affectedNodes: HashSet<ProjectModelNode>
        get() = hashSetOf(viewHost.solutionNode)

    override val affectedVirtualFiles: HashSet<VirtualFile>
        get() = if (withExternalItems) listOfNotNull(viewHost.solutionNode.virtualFileAsContentRoot).toHashSet() else HashSet()
}
