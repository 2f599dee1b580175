/*
 * Sends refresh requests to the tree builder of one project view pane, which the subclass selects
 * through getProjectViewPaneId. The builder is found lazily and then cached. A null target, a
 * disposed project or a missing pane makes every call do nothing.
 */
package com.jetbrains.rider.projectView

import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.util.treeView.AbstractTreeBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.solutionExplorer.updateSolutionExplorerNode

abstract class ProjectModelViewProviderBase(project: Project) : ProjectModelViewProvider(project) {
    // tree builder of the project view pane, looked up once and cached
    private var cachedTreeBuilder: AbstractTreeBuilder? = null

    /**
     * Returns null without caching when the project is disposed or the view, pane or builder is
     * missing, so a later call tries the lookup again. Once found, the builder is reused until the
     * project is disposed.
     */
    val treeBuilder : AbstractTreeBuilder?
        get() {
            if (project.isDisposed)
                return null
            if (cachedTreeBuilder == null) {
                val projectView = ProjectView.getInstance(project) ?: return null
                val pane = projectView.getProjectViewPaneById(getProjectViewPaneId())
                cachedTreeBuilder = pane?.treeBuilder ?: return null
            }
            return cachedTreeBuilder
        }

    protected abstract fun getProjectViewPaneId() : String

    /**
     * update refreshes only the node. The node overload of updateWithChildren passes true so that
     * its subtree is refreshed as well.
     */
    override fun update(node: ProjectModelNode?) {
        if (node != null) {
            treeBuilder?.updateSolutionExplorerNode(node, false)
        }
    }

    override fun updateWithChildren(node: ProjectModelNode?) {
        if (node != null) {
            treeBuilder?.updateSolutionExplorerNode(node, true)
        }
    }

    override fun updateWithChildren(virtualFile: VirtualFile?) {
        if (virtualFile != null) {
            treeBuilder?.updateSolutionExplorerNode(virtualFile)
        }
    }
}
