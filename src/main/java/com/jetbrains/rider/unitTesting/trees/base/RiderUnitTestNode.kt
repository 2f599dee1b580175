package com.jetbrains.rider.unitTesting.trees.base

import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import javax.swing.Icon
import javax.swing.tree.DefaultMutableTreeNode

/** A node of a unit test tree: its children are project and element nodes. */
abstract class RiderUnitTestNode : DefaultMutableTreeNode() {
    abstract fun getTitle(view: RiderUnitTestFacade): String
    abstract fun getIcon(view: RiderUnitTestFacade): Icon?

    val allChildren: List<RiderUnitTestNode>
        get() = (0 until childCount).map { getChildAt(it) as RiderUnitTestNode }

    fun allChildren() = allChildren

    open fun projectChildren(): List<RiderUnitTestProjectNode> = allChildren.filterIsInstance<RiderUnitTestProjectNode>()
    open fun elementChildren(): List<RiderUnitTestElementNode> = allChildren.filterIsInstance<RiderUnitTestElementNode>()

    /** Recomputes this node's own data, then, when asked, that of every ancestor. */
    fun refreshData(withParents: Boolean) {
        refreshOwnData()
        if (withParents) (parent as? RiderUnitTestNode)?.refreshData(true)
    }

    open fun refreshOwnData() = Unit
}
