/*
 * Pairs the base tree view with an explorer tree model built on the same facade.
 */
package com.jetbrains.rider.unitTesting.trees.explorer

import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeView

class RiderUnitTestExplorerTreeView(
    view: RiderUnitTestFacade
) : RiderUnitTestTreeView(
    view,
    RiderUnitTestExplorerTreeModel(view)
)
