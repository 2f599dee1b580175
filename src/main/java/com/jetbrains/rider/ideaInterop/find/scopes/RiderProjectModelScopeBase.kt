/*
 * Decides whether a file lies inside a scope made of project model nodes and virtual files that
 * subclasses supply. contains first looks the file up in the path index to get its model ids, then
 * walks each node's parent chain looking for an affected node. If nothing matches there, it checks
 * whether any affected virtual file is the file itself or a folder above it.
 */
package com.jetbrains.rider.ideaInterop.find.scopes

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.ProjectModelNode

/**
 * Scope which works with project model nodes.
 */
abstract class RiderProjectModelScopeBase(project: Project) : RiderScopeBase(project) {
    protected abstract val affectedNodes: HashSet<ProjectModelNode>
    protected abstract val affectedVirtualFiles: HashSet<VirtualFile>

    override fun contains(file: VirtualFile): Boolean {
        val findDocId = index[file]?.projectModelIds
        if (findDocId != null) {
            for (modelId in findDocId) {
                val node = viewHost.getItemById(modelId)
                // A file in several places of the model matches if any one of its nodes falls
                // under an affected node.
                if (containsNodeOrAncestor(node, affectedNodes)) return true
            }
        }

        // File not matched through the project model - check the affected virtual files
        for (external in affectedVirtualFiles) {
            // Passing false as the strict flag means a file equal to an affected file also counts,
            // not only files beneath it.
            if (VfsUtilCore.isAncestor(external, file, false)) return true
        }
        return false
    }

    /**
     * The recursion ends at the first node found in the set or when a parent is null, so selecting
     * a folder or project covers everything below it.
     */
    private fun containsNodeOrAncestor(node: ProjectModelNode?, set: HashSet<ProjectModelNode>): Boolean {
        if (node == null) return false
        if (set.contains(node)) return true
        return containsNodeOrAncestor(node.parent, set)
    }
}
