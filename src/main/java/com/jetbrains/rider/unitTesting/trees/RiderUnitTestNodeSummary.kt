package com.jetbrains.rider.unitTesting.trees

import com.jetbrains.rider.model.RdUnitTestStatus
import com.jetbrains.rider.unitTesting.RiderUnitTestResult
import com.jetbrains.rider.unitTesting.trees.session.RiderUnitTestSessionElementNode
import javax.swing.Icon

/**
 * What a session node shows: counts of its leaf results that arrived by status, the status and icon it takes,
 * and the duration in milliseconds. A template summary stands for a node with children.
 */
class RiderUnitTestNodeSummary(
    val templateMode: Boolean,
    val stats: Statistics,
    val status: RdUnitTestStatus?,
    val icon: Icon?,
    val duration: Long
) {
    constructor(node: RiderUnitTestSessionElementNode) :
        this(false, Statistics.calc(listOfNotNull(node.status.takeIf { node.result !== RiderUnitTestResult.none })), node.status, node.result.icon, node.result.duration)

    class Statistics(val counts: Map<RdUnitTestStatus, Int>) {
        val total get() = counts.values.sum()
        operator fun plus(other: Statistics) =
            Statistics((counts.keys + other.counts.keys).associateWith { (counts[it] ?: 0) + (other.counts[it] ?: 0) })
        override fun toString() = counts.entries.joinToString(", ") { "${it.key}: ${it.value}" }

        companion object {
            fun calc(statuses: List<RdUnitTestStatus>) = Statistics(statuses.groupingBy { it }.eachCount())
        }
    }

    companion object {
        val empty = RiderUnitTestNodeSummary(true, Statistics(emptyMap()), null, null, 0)

        /** Adds up the children: their counts and durations; the status is the latest enum constant among them. */
        fun build(children: List<RiderUnitTestNodeSummary>) = RiderUnitTestNodeSummary(
            true,
            children.fold(Statistics(emptyMap())) { acc, it -> acc + it.stats },
            children.mapNotNull { it.status }.maxByOrNull { it.ordinal },
            null,
            children.sumOf { it.duration }
        )
    }
}
