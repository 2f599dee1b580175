/*
 * Adapts a unit test tree model to the IDE's next/previous occurrence actions: every query asks
 * the model afresh for the next or previous node that passes the filter, and the go methods also
 * navigate to that node with focus.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.ide.OccurenceNavigator
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeModel

/** Steps through the tests of a tree model that pass the filter, and navigates to the selected node. */
class RiderUnitTestNavigator(val model: RiderUnitTestTreeModel, private val filter: (RiderUnitTestNode) -> Boolean) : OccurenceNavigator {
    fun getNavigatableForSelected() = model.getNavigatableForSelected()

    /**
     * A step exists only when the model yields a navigatable for it.
     */
    override fun hasNextOccurence() = model.getNextNodeOccurenceInfo(filter).navigateable != null
    override fun hasPreviousOccurence() = model.getPrevNodeOccurenceInfo(filter).navigateable != null
    override fun goNextOccurence() = model.getNextNodeOccurenceInfo(filter).also { it.navigateable?.navigate(true) }
    override fun goPreviousOccurence() = model.getPrevNodeOccurenceInfo(filter).also { it.navigateable?.navigate(true) }
    override fun getNextOccurenceActionName() = "Next Test"
    override fun getPreviousOccurenceActionName() = "Previous Test"

    companion object {
        /**
         * Lets every node pass.
         */
        fun createNormalNavigator(model: RiderUnitTestTreeModel) = RiderUnitTestNavigator(model) { true }
    }
}
