package com.jetbrains.rider.build.ui

import com.intellij.ide.OccurenceNavigator
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/** A row of the build results tree that can lead to source. */
abstract class RiderBuildResultTreeNode : DefaultMutableTreeNode() {
    abstract fun createNavigatable(project: Project): Navigatable?
}

/**
 * One error or warning of a build: errors sort before warnings, then by file, line, column and text.
 * It leads to its place in the file when the file is known.
 */
class RiderBuildResultItemTreeNode(val isError: Boolean, val text: String, val file: VirtualFile?, val line: Int, val column: Int)
    : RiderBuildResultTreeNode(), Comparable<RiderBuildResultItemTreeNode> {
    override fun createNavigatable(project: Project): Navigatable? =
        file?.let { OpenFileDescriptor(project, it, maxOf(line - 1, 0), maxOf(column - 1, 0)) }

    override fun compareTo(other: RiderBuildResultItemTreeNode): Int =
        compareValuesBy(this, other, { !it.isError }, { it.file?.path ?: "" }, { it.line }, { it.column }, { it.text })
}

/** Goes to an occurrence: selects its row in the tree, then opens its place. */
class RiderBuildResultTreeNodeNavigatable(private val navigatable: Navigatable, private val node: RiderBuildResultTreeNode, private val tree: JTree) : Navigatable {
    override fun navigate(requestFocus: Boolean) {
        val path = TreePath(node.path)
        tree.selectionPath = path
        tree.scrollPathToVisible(path)
        navigatable.navigate(requestFocus)
    }

    override fun canNavigate(): Boolean = navigatable.canNavigate()
    override fun canNavigateToSource(): Boolean = navigatable.canNavigateToSource()
}

/** Next/previous error or warning of the build results tree, from the selected row. */
class RiderBuildResultTreeNavigator(private val model: RiderBuildResultTreeModel) : OccurenceNavigator {
    override fun hasNextOccurence(): Boolean = model.nextNodeOccurenceInfo.occurenceNumber >= 0
    override fun hasPreviousOccurence(): Boolean = model.prevNodeOccurenceInfo.occurenceNumber >= 0
    override fun goNextOccurence(): OccurenceNavigator.OccurenceInfo = go(model.nextNodeOccurenceInfo)
    override fun goPreviousOccurence(): OccurenceNavigator.OccurenceInfo = go(model.prevNodeOccurenceInfo)
    override fun getNextOccurenceActionName(): String = "Next Message"
    override fun getPreviousOccurenceActionName(): String = "Previous Message"

    private fun go(info: OccurenceNavigator.OccurenceInfo): OccurenceNavigator.OccurenceInfo {
        info.navigateable?.navigate(false)
        return info
    }
}
