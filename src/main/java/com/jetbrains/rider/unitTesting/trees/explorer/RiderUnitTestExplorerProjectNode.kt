package com.jetbrains.rider.unitTesting.trees.explorer

import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestProjectNode

/** Project node of the explorer tree. */
class RiderUnitTestExplorerProjectNode(projectId: Int) : RiderUnitTestProjectNode(projectId)
