package com.jetbrains.rider.projectView.solutionExplorer

import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode

/** The identity of a Solution Explorer node, kept across rebuilds of the tree. */
interface ISolutionExplorerNodeKey {
    companion object {
        /** A project model item is known by its id, a file-system entry by its file. */
        fun createKey(node: IProjectModelNode): ISolutionExplorerNodeKey = when (node) {
            is ProjectModelNode -> ProjectModelKey(node.key)
            is VirtualProjectModelNode -> FileSystemKey(node.virtualFile.url)
            else -> throw IllegalArgumentException("Unknown node $node")
        }

        fun createKey(file: com.intellij.openapi.vfs.VirtualFile): ISolutionExplorerNodeKey = FileSystemKey(file.url)
    }
}
