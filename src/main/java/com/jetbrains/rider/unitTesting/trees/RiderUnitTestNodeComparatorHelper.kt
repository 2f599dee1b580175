/*
 * Supplies the sibling order for unit test tree nodes and reads their titles through the facade.
 */
package com.jetbrains.rider.unitTesting.trees

import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestProjectNode

/**
 * Example: element "beta", project "Zeta" and element "Alpha" sort as Zeta, Alpha, beta, since
 * false orders before true and case is ignored.
 */
object RiderUnitTestNodeComparatorHelper {
    /** Project nodes before element nodes, then by title, ignoring case. */
    fun createComparator(facade: RiderUnitTestFacade): Comparator<RiderUnitTestNode> =
        compareBy<RiderUnitTestNode> { it !is RiderUnitTestProjectNode }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.getTitle(facade) }
}
