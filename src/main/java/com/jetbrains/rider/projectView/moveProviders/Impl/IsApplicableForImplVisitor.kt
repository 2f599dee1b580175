package com.jetbrains.rider.projectView.moveProviders.Impl

import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode
import com.jetbrains.rider.projectView.nodes.isParentOf
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isReference
import com.jetbrains.rider.projectView.nodes.isReferenceFolder
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isSolutionFolder
import com.jetbrains.rider.projectView.nodes.isUnloadedProject

/**
 * Decides whether buffered project model items can go under a node: projects and solution folders
 * into the solution or a solution folder, files and folders into a project, folder or file; never
 * into one of the items themselves (a move) or a file-system entry outside the model.
 */
class IsApplicableForImplVisitor(private val data: ProjectModelData, private val action: BufferedActionType) : IProjectModelNode.Visitor<Boolean> {
    override fun projectModelNode(node: ProjectModelNode): Boolean {
        if (action == BufferedActionType.Move && data.nodes.any { it == node || it.isParentOf(node) }) return false
        return data.nodes.all { item ->
            when {
                item.isProject || item.isUnloadedProject || item.isSolutionFolder -> node.isSolution || node.isSolutionFolder
                item.isProjectFile || item.isProjectFolder -> node.isProject || node.isProjectFolder || node.isProjectFile
                item.isReference -> node.isProject || node.isReferenceFolder
                else -> false
            }
        }
    }

    override fun virtualProjectModelNode(node: VirtualProjectModelNode): Boolean = false
}
