/*
 * A session tree node for a project whose summary is cached. refreshOwnData rebuilds it from the
 * child summaries, and calcSummary only returns the cached value.
 */
package com.jetbrains.rider.unitTesting.trees.session

import com.jetbrains.rider.unitTesting.trees.RiderUnitTestNodeSummary
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestProjectNode

open class RiderUnitTestSessionProjectNode(
    projectId: Int
) : RiderUnitTestProjectNode(projectId), RiderUnitTestSessionNode {

    override fun calcSummary() = summary
    /**
     * Stays empty until refreshOwnData first runs.
     */
    var summary = RiderUnitTestNodeSummary.empty

    override fun refreshOwnData() {
        summary = RiderUnitTestNodeSummary.build(childSummaries())
    }

    fun childSummaries() = projectChildren().map { it.summary } + elementChildren().map { it.calcSummary() }

    override fun elementChildren() = allChildren.filterIsInstance<RiderUnitTestSessionElementNode>()
    override fun projectChildren() = allChildren.filterIsInstance<RiderUnitTestSessionProjectNode>()
}
