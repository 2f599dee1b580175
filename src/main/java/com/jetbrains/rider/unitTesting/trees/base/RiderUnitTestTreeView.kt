package com.jetbrains.rider.unitTesting.trees.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade

/** A tree model with its tree, and the expand/collapse actions that work on it. */
open class RiderUnitTestTreeView(val facade: RiderUnitTestFacade, val model: RiderUnitTestTreeModel) {
    val tree get() = model.tree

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
