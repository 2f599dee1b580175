/*
 * Draws a fixed, greyed placeholder row that has no children and owns no file.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.SimpleTextAttributes

/** The one child shown under an item the backend is still loading. */
class SolutionExplorerNodeLoading(project: Project, settings: SolutionExplorerSettings) : ProjectViewNode<String>(project, "loading...", settings) {
    override fun getChildren(): Collection<AbstractTreeNode<*>> = emptyList()
    /**
     * The value is the fixed label; a null presentation is left alone.
     */
    override fun update(presentation: PresentationData?) { presentation?.addText(value, SimpleTextAttributes.GRAYED_ATTRIBUTES) }
    /**
     * Claims no file, so file lookups never match this row.
     */
    override fun contains(file: VirtualFile): Boolean = false
    /**
     * Always a leaf, so the row shows no expand handle.
     */
    override fun isAlwaysLeaf(): Boolean = true
}
