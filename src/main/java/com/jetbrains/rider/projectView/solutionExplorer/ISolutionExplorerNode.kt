/*
 * Contract shared by solution explorer tree nodes. Each node exposes an identity key, a validity
 * flag, a display name, and its backing file and project model nodes. It also has typed parent and
 * child links for walking the tree.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import java.awt.Color

interface ISolutionExplorerNode {
    val key: ISolutionExplorerNodeKey

    fun isValid(): Boolean

    fun getName(): String

    val projectInstance: Project

    fun getVirtualFile(): VirtualFile?

    fun getBackgroundColor(): Color?

    val node: IProjectModelNode

    val nestedNodes: List<IProjectModelNode>

    val explorerParent: ISolutionExplorerNode?

    val explorerChildren: Array<ISolutionExplorerNode>

    fun expandApplicable(): Boolean

    operator fun contains(file: VirtualFile): Boolean
}
