package com.jetbrains.rider.unitTesting.trees.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.ui.DoubleClickListener
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestResult
import com.jetbrains.rider.unitTesting.trees.session.RiderUnitTestSessionElementNode
import com.jetbrains.rider.unitTesting.trees.session.RiderUnitTestSessionNode
import java.awt.Component
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JTree
import javax.swing.tree.DefaultTreeCellRenderer

/**
 * A tree model with its tree, and the expand/collapse actions that work on it. Each row shows its node's
 * title and icon, a session's row its result or the counts of the results beneath it; a double click or
 * Enter on a row navigates to its test or project.
 */
open class RiderUnitTestTreeView(val facade: RiderUnitTestFacade, val model: RiderUnitTestTreeModel) {
    val tree get() = model.tree

    init {
        tree.cellRenderer = object : DefaultTreeCellRenderer() {
            override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus)
                val node = value as? RiderUnitTestNode ?: return this
                text = node.getTitle(facade)
                icon = node.getIcon(facade)
                if (node is RiderUnitTestSessionNode) {
                    val summary = node.calcSummary()
                    summary.icon?.let { icon = it }
                    if (node.childCount > 0) {
                        if (summary.stats.total > 0) text += " (${summary.stats})"
                    } else if (node is RiderUnitTestSessionElementNode && node.result !== RiderUnitTestResult.none) {
                        text += " [${node.status}]" + (if (node.shortMessage.isNotEmpty()) " ${node.shortMessage}" else "")
                    }
                }
                return this
            }
        }
        object : DoubleClickListener() {
            override fun onDoubleClick(event: MouseEvent): Boolean = navigateToSelected()
        }.installOn(tree)
        tree.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER && e.modifiersEx == 0 && navigateToSelected()) e.consume()
            }
        })
    }

    /** Asks the backend to navigate to the selected node; false when nothing is selected. */
    private fun navigateToSelected(): Boolean {
        val node = tree.selectionPath?.lastPathComponent as? RiderUnitTestNode ?: return false
        facade.navigateToNode(node)
        return true
    }

    val treeActions: List<AnAction>
        get() = listOf(
            object : AnAction("Expand All") {
                override fun actionPerformed(e: AnActionEvent?) {
                    var row = 0
                    while (row < tree.rowCount) tree.expandRow(row++)
                }
            },
            object : AnAction("Collapse All") {
                override fun actionPerformed(e: AnActionEvent?) {
                    for (row in tree.rowCount - 1 downTo 1) tree.collapseRow(row)
                }
            })
}
