/*
 * A session tree node for one element that holds its run result and reports a summary. A leaf
 * summarizes itself. A node with children combines child statistics cached by refreshOwnData with
 * its own status and icon and the sum of its children's durations.
 */
package com.jetbrains.rider.unitTesting.trees.session

import com.jetbrains.rider.model.RdUnitTestStatus
import com.jetbrains.rider.unitTesting.RiderUnitTestResult
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestNodeSummary
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestElementNode

class RiderUnitTestSessionElementNode(
    elementIndex: Int
) : RiderUnitTestElementNode(elementIndex), RiderUnitTestSessionNode {

    var result: RiderUnitTestResult = RiderUnitTestResult.none
    val status: RdUnitTestStatus get() = result.status
    val shortMessage: String get() = result.shortMessage
    private var summary = RiderUnitTestNodeSummary.empty

    /**
     * For example, children lasting 1s and 2s give 3s, while the stats are those from the last
     * refreshOwnData call.
     */
    override fun calcSummary(): RiderUnitTestNodeSummary = summary.let {
        if (childCount == 0)
            RiderUnitTestNodeSummary(this)
        else
            RiderUnitTestNodeSummary(templateMode = true, it.stats, status, result.icon, duration = childSummaries().sumOf { it.duration })
    }

    override fun refreshOwnData() {
        summary = RiderUnitTestNodeSummary.build(childSummaries())
    }

    /**
     * Project children give their cached summaries, but element children recompute theirs
     * recursively.
     */
    fun childSummaries() = projectChildren().map { it.summary } + elementChildren().map { it.calcSummary() }

    override fun elementChildren() = allChildren.filterIsInstance<RiderUnitTestSessionElementNode>()
    override fun projectChildren() = allChildren.filterIsInstance<RiderUnitTestSessionProjectNode>()
}
