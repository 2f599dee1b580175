/*
 * Adds files that exist on disk but are outside the project model, shown as virtual nodes, back
 * into the project that owns them. Both the check and the run walk up through virtual parents to
 * the nearest real project model node. Each file is then passed to AddExistingFileAction under
 * that node.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.actions.addExisting.AddExistingFileAction
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isSolutionFolder

class IncludeAction : IncludeExcludeActionBase("Include") {
    override fun checkNode(node: IProjectModelNode): Boolean {
        // Only virtual nodes qualify, and only when their nearest real ancestor is a project,
        // project folder, project file or solution folder.
        if (node is VirtualProjectModelNode)
        {
            val parentNode = node.findParentProjectModelNode()
            return parentNode != null && (parentNode.isProject || parentNode.isProjectFolder || parentNode.isProjectFile || parentNode.isSolutionFolder)
        }
        return false
    }

    /**
     * Recurses through nested virtual parents; any other parent kind, or no parent, ends in null.
     */
    private fun VirtualProjectModelNode.findParentProjectModelNode(): ProjectModelNode? = when (val parent = parent) {
        is ProjectModelNode -> parent
        is VirtualProjectModelNode -> parent.findParentProjectModelNode()
        else -> null
    }

    override fun execute(project: Project, nodes: Array<IProjectModelNode>) {
        for (node in nodes.filterIsInstance<VirtualProjectModelNode>()) {
            // Nodes whose chain reaches no real node are skipped.
            val parentNode = node.findParentProjectModelNode() ?: continue
            AddExistingFileAction.execute(parentNode, node.virtualFile)
        }
    }
}
