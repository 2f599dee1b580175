package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.projectView.ProjectViewNestingRulesProvider
import com.intellij.ide.util.treeView.AbstractTreeBuilder
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.compareNodes
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Groups sibling nodes by the file nesting rules: a node whose name is a parent's base name with a
 * child suffix (Form.designer.cs beside Form.cs) goes into that parent's list. Every other node is a
 * key, in the given order. Without nesting every node is a key with an empty list.
 */
fun <T : IProjectModelNode> mapNestedNodes(nodes: List<T>, settings: SolutionExplorerSettings): Map<T, List<T>> {
    val result = LinkedHashMap<T, MutableList<T>>()
    val rules = if (settings.isUseFileNestingRules) nestingRules() else emptyList()
    val byName = nodes.associateBy { it.name.toLowerCase() }
    val parentOf = LinkedHashMap<T, T>()
    for (node in nodes) {
        val name = node.name.toLowerCase()
        for ((parentSuffix, childSuffix) in rules) {
            if (!name.endsWith(childSuffix)) continue
            val parent = byName[name.removeSuffix(childSuffix) + parentSuffix]
            if (parent != null && parent != node) { parentOf[node] = parent; break }
        }
    }
    for (node in nodes) if (node !in parentOf) result[node] = mutableListOf()
    // A child whose parent is itself nested goes under that parent's top-level ancestor (nesting is one level deep).
    for ((child, parent) in parentOf) {
        var top = parent
        val seen = hashSetOf(child)
        while (top in parentOf && seen.add(top)) top = parentOf.getValue(top)
        result[top]?.add(child) ?: result.put(child, mutableListOf())
    }
    return result
}

private fun nestingRules(): List<Pair<String, String>> {
    val rules = ArrayList<Pair<String, String>>()
    for (provider in ProjectViewNestingRulesProvider.EP_NAME.extensions)
        provider.addFileNestingRules(ProjectViewNestingRulesProvider.Consumer { parent, child -> rules.add(parent.toLowerCase() to child.toLowerCase()) })
    // Longer child suffixes first, so ".aspx.designer.cs" wins over ".cs".
    return rules.sortedByDescending { it.second.length }
}

/** Folders before files, then by name ignoring case. */
fun compareVirtualFiles(a: VirtualFile, b: VirtualFile): Int {
    if (a.isDirectory != b.isDirectory) return if (a.isDirectory) -1 else 1
    return a.name.compareTo(b.name, ignoreCase = true)
}

/** Project model items in their model order, before file-system entries, which go by file. */
fun compareSolutionExplorerNodes(a: ISolutionExplorerNode, b: ISolutionExplorerNode): Int {
    val x = a.node
    val y = b.node
    if (x is ProjectModelNode && y is ProjectModelNode) return compareNodes(x, y)
    if (x is ProjectModelNode) return -1
    if (y is ProjectModelNode) return 1
    val fx = a.getVirtualFile()
    val fy = b.getVirtualFile()
    if (fx != null && fy != null) return compareVirtualFiles(fx, fy)
    return a.getName().compareTo(b.getName(), ignoreCase = true)
}

/** A plain file opens on double-click even when it has nested files to expand. */
fun alwaysOpenNodeInsteadOfExpand(node: ISolutionExplorerNode): Boolean {
    val file = node.getVirtualFile() ?: return false
    return !file.isDirectory
}

/** The Solution Explorer nodes selected in the context's pane; none outside the pane. */
fun DataContext.getSolutionExplorerNodes(): Array<ISolutionExplorerNode> {
    val pane = ProjectModelDataKeys.SOLUTION_EXPLORER.getData(this) ?: return emptyArray()
    return pane.selectedSolutionExplorerNodes()
}

@JvmName("solutionExplorerNodesOf") fun getSolutionExplorerNodes(context: DataContext): Array<ISolutionExplorerNode> = context.getSolutionExplorerNodes()

/**
 * Rebuilds what the tree shows for an item: its own subtree when withChildren, else its row; an
 * item not shown yet (just added) rebuilds under its parent instead.
 */
fun AbstractTreeBuilder.updateSolutionExplorerNode(node: IProjectModelNode, withChildren: Boolean) {
    val shown = treeNodes { it.node == node }
    if (shown.isEmpty()) {
        val parent = node.parent ?: return updateFromRoot()
        return updateSolutionExplorerNode(parent, true)
    }
    for (treeNode in shown) {
        val shownParent = treeNode.parent as? DefaultMutableTreeNode
        if (node.parent != null && (shownParent?.userObject as? ISolutionExplorerNode)?.node != node.parent) {
            // moved to another parent: rebuilt where it was shown and where it is now
            updater.addSubtreeToUpdate(shownParent)
            updateSolutionExplorerNode(node.parent!!, true)
        }
        else if (withChildren) updater.addSubtreeToUpdate(treeNode)
        else {
            (treeNode.userObject as? com.intellij.ide.util.treeView.AbstractTreeNode<*>)?.update()
            treeModel.nodeChanged(treeNode)
        }
    }
}

@JvmName("updateSolutionExplorerNodeOf") fun updateSolutionExplorerNode(builder: AbstractTreeBuilder?, node: IProjectModelNode, withChildren: Boolean) {
    builder?.updateSolutionExplorerNode(node, withChildren)
}

/** Rebuilds the subtrees of the nodes that show the file. */
fun AbstractTreeBuilder.updateSolutionExplorerNode(file: VirtualFile) {
    for (treeNode in treeNodes { it.getVirtualFile() == file }) updater.addSubtreeToUpdate(treeNode)
}

private fun AbstractTreeBuilder.treeNodes(predicate: (ISolutionExplorerNode) -> Boolean): List<DefaultMutableTreeNode> {
    val root = treeModel.root as? DefaultMutableTreeNode ?: return emptyList()
    return root.breadthFirstEnumeration().toList().filterIsInstance<DefaultMutableTreeNode>()
        .filter { (it.userObject as? ISolutionExplorerNode)?.let(predicate) == true }
}
