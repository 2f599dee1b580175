package com.jetbrains.rider.unitTesting.trees.base

import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import javax.swing.Icon

/** Tree node for one unit test element, titled by the short name the backend gave it (empty while unknown) and drawn with its repository icon. */
abstract class RiderUnitTestElementNode(val elementIndex: Int) : RiderUnitTestNode() {
    override fun getTitle(view: RiderUnitTestFacade) = view.elementRepository.elements[elementIndex]?.shortName ?: ""
    override fun getIcon(view: RiderUnitTestFacade): Icon? = view.elementRepository.getIcon(elementIndex)
}
