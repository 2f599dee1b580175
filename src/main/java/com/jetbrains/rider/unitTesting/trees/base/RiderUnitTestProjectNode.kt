/*
 * Tree node for a project, with its title and icon looked up from the project model item with this
 * id. When no item is found, the title falls back to an empty string and the icon to null.
 */
package com.jetbrains.rider.unitTesting.trees.base

import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import javax.swing.Icon

abstract class RiderUnitTestProjectNode(val projectId: Int) : RiderUnitTestNode() {

    override fun getTitle(view: RiderUnitTestFacade) = view.projectModelViewHost.getItemById(projectId)?.name ?: ""

    override fun getIcon(view: RiderUnitTestFacade): Icon? = view.projectModelViewHost.getItemById(projectId)?.icon

    /**
     * Refreshes nested project nodes first, recursively. It then removes those left with no
     * children, so empty projects disappear before this node refreshes its own data.
     */
    fun refreshSubtree() {
        val projectNodes = projectChildren()
        for (child in projectNodes) {
            child.refreshSubtree()
        }

        val nodesToRemove = projectNodes.filter { it.childCount == 0 }

        for (projectNodeNeedToRemoveItem in nodesToRemove) {
            remove(projectNodeNeedToRemoveItem)
        }

        refreshData(false)
    }

    /**
     * Gathers element nodes from nested projects recursively, those first, followed by this node's
     * direct element children.
     */
    val allDescendant : List<RiderUnitTestElementNode>
        get() {
            val result = mutableListOf<RiderUnitTestElementNode>()
            result.addAll(projectChildren().flatMap { it.allDescendant })
            result.addAll(elementChildren())
            return result.toList()
        }
}
