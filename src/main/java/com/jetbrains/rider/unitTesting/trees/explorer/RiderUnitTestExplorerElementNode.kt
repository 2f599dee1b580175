package com.jetbrains.rider.unitTesting.trees.explorer

import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestElementNode

/** Element node of the explorer tree. */
class RiderUnitTestExplorerElementNode(elementIndex: Int) : RiderUnitTestElementNode(elementIndex)
