package com.jetbrains.rider.unitTesting.trees.session

import com.jetbrains.rider.unitTesting.trees.RiderUnitTestNodeSummary

/** A node of a session tree, which reports the summary of the results beneath it. */
interface RiderUnitTestSessionNode {
    fun calcSummary(): RiderUnitTestNodeSummary
}
