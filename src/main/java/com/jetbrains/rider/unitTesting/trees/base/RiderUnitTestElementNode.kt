package com.jetbrains.rider.unitTesting.trees.base

import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import javax.swing.Icon

/** Tree node for one unit test element, titled by its id (the model carries no title) and drawn with its repository icon. */
abstract class RiderUnitTestElementNode(val elementIndex: Int) : RiderUnitTestNode() {
    override fun getTitle(view: RiderUnitTestFacade) = elementIndex.toString()
    override fun getIcon(view: RiderUnitTestFacade): Icon? = view.elementRepository.getIcon(elementIndex)
}
