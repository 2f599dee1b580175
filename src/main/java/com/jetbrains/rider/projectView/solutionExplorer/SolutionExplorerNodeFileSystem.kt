/*
 * Shows one file or folder from a VirtualProjectModelNode as a solution explorer tree node.
 * Children are built on demand: each child file the path index ties to the solution becomes the
 * solution root node, and the rest are grouped by mapNestedNodes into further file-system nodes.
 * Nodes passed in as nestedNodes are added after them. Validity, containment, leaf status, name
 * and color are all read from the node's current VirtualFile.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode
import com.jetbrains.rider.projectView.nodes.calculateFileSystemChildrenFiles
import com.jetbrains.rider.projectView.nodes.getScopeColor
import java.awt.Color

class SolutionExplorerNodeFileSystem(
        project: Project,
        override val node: VirtualProjectModelNode,
        override val nestedNodes: MutableList<VirtualProjectModelNode>,
        private val settings: SolutionExplorerSettings) :
        SolutionExplorerNodeBase(project, ISolutionExplorerNodeKey.createKey(node.virtualFile), settings) {

    override fun isValid(): Boolean = virtualFile.isValid

    override fun getVirtualFile(): VirtualFile = node.virtualFile

    override fun contains(file: VirtualFile): Boolean {
        // With strict set to false, the node's own file also counts as contained.
        return VfsUtil.isAncestor(virtualFile, file, false)
    }

    override fun canNavigateToSource(): Boolean {
        return !virtualFile.isDirectory
    }

    override fun getChildren(): MutableCollection<out AbstractTreeNode<Any>> {
        val filePathIndex = FilePathIndex.getInstance(myProject)
        val kids = mutableListOf<SolutionExplorerNodeBase>()
        val nestedFileSystemNodes = mutableListOf<VirtualProjectModelNode>()
        for (childFile in node.calculateFileSystemChildrenFiles()) {
            val indexEntry = filePathIndex[childFile]
            // The file is part of the solution, replace with the solution root node
            if (indexEntry != null && ProjectModelViewHost.SOLUTION_ID in indexEntry.projectModelIds) {
                // Each matching file adds its own solution root node, so two such files give two
                // entries.
                kids.add(SolutionExplorerNodeRider(myProject, ProjectModelViewHost.getInstance(myProject).solutionNode, ArrayList(), settings))
            } else {
                nestedFileSystemNodes.add(VirtualProjectModelNode(myProject, childFile, node))
            }
        }

        // Each resulting key becomes a child, and its list becomes that child's nestedNodes, shown
        // beneath it.
        val nested = mapNestedNodes(nestedFileSystemNodes, settings)
        for (n in nested) {
            kids.add(SolutionExplorerNodeFileSystem(myProject, n.key, n.value.toMutableList(), settings))
        }

        for (nestedNode in nestedNodes) {
            // Nested nodes are created with an empty nested list, so nesting goes only one level
            // below this node.
            kids.add(SolutionExplorerNodeFileSystem(myProject, nestedNode, ArrayList(), settings))
        }

        @Suppress("UNCHECKED_CAST")
        return kids.map { it as AbstractTreeNode<Any> }.toMutableList()
    }

    override fun update(presentation: PresentationData?) {
        // Leaves the presentation unchanged for a file that is no longer valid.
        if(!virtualFile.isValid) return
        presentation?.setPresentableText(name)
        presentation?.setIcon(node.getIcon())
    }

    override fun isAlwaysLeaf(): Boolean {
        // A plain file that carries nested nodes is not a leaf, so it can still expand to show
        // them.
        return !virtualFile.isDirectory && nestedNodes.none()
    }

    override fun getName(): String = virtualFile.name

    override fun getBackgroundColor(): Color? = virtualFile.getScopeColor(projectInstance, false)
}
