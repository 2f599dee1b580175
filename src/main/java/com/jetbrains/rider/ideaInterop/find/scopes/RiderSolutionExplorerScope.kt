/*
 * Builds a search scope from the nodes currently selected in the Solution Explorer pane. tryCreate
 * finds the pane and reads its selection, returning null when the pane is missing, of another
 * type, or has nothing selected. The init block sorts the selection into project model nodes and
 * plain file system files. The base class then tests each candidate file against these two sets.
 */
package com.jetbrains.rider.ideaInterop.find.scopes

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.virtualFileAsContentRoot
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerNodeFileSystem
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerNodeRider
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane

/**
 * Special scope type that represents Solution Explorer selection
 */
class RiderSolutionExplorerScope(
    project: Project,
    solutionExplorerNodes: Array<IProjectModelNode>,
    val withExternalItems: Boolean
) : RiderProjectModelScopeBase(project) {

    private val nodes = HashSet<ProjectModelNode>()
    private val virtualFiles = HashSet<VirtualFile>()

    override fun getDisplayName(): String {
        return "Solution Explorer Selection"
    }

    override val affectedNodes: HashSet<ProjectModelNode>
        get() = nodes

    override val affectedVirtualFiles: HashSet<VirtualFile>
        get() = virtualFiles

    init {
        // Each Rider node adds its model node, so every file beneath it matches. When external
        // items are on, the node's content root folder is added as well, so files found only on
        // disk under that folder also match.
        for (node in solutionExplorerNodes.filterIsInstance<SolutionExplorerNodeRider>()) {
            nodes.add(node.node)

            if (withExternalItems) {
                val root = node.node.virtualFileAsContentRoot
                if (root != null) {
                    virtualFiles.add(root)
                }
            }
        }

        // File system nodes carry no model node, so only their virtual file is kept and matching
        // goes by folder ancestry.
        for (node in solutionExplorerNodes.filterIsInstance<SolutionExplorerNodeFileSystem>()) {
            virtualFiles.add(node.virtualFile)
        }
    }

    companion object {
        fun tryCreate(project: Project): RiderSolutionExplorerScope? {
            val pane = ProjectView.getInstance(project).getProjectViewPaneById(SolutionExplorerViewPane.ID)
                ?: return null

            val solutionExplorerProjectViewPane = pane as? SolutionExplorerViewPane ?: return null
            val nodes = solutionExplorerProjectViewPane.selectedProjectModelNodes()
            if (nodes.isEmpty()) return null

            // The pane's file system display flag decides whether content roots are added as
            // external items.
            return RiderSolutionExplorerScope(project, nodes, solutionExplorerProjectViewPane.myShowFileSystem)
        }
    }
}
