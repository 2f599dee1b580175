/*
 * Presents a mergeable protocol usage in the IntelliJ usage view. Other usages in the same file on
 * the same line are absorbed by merge into a list, and that list feeds both the presentation and
 * the merged offset used for ordering. reset empties the list, and the editor select and highlight
 * calls do nothing.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.ReadWriteAccessUsage
import com.intellij.usages.rules.MergeableUsage
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdMergeableUsage
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.model.RdUsagePosition

class RiderMergeableUsage(override val project: Project,
                          override val model: RdMergeableUsage,
                          override val usages: RdUsageList,
                          val iconHost: IconHost) : RiderUsageBase(), MergeableUsage, ReadWriteAccessUsage, Comparable<RiderUsageBase> {
    /**
     * Usages absorbed by merge, appended without a duplicate check.
     */
    private val mergedUsages = ArrayList<RiderMergeableUsage>()

    val position: RdUsagePosition
        get () = model.position

    override fun getPresentation(): RiderMergeableUsagePresentation {
        return RiderMergeableUsagePresentation(model, mergedUsages, iconHost)
    }

    /**
     * Orders by document moniker, then by merged offset. For example, the same file with offsets
     * 30 and 12 gives 18, so this one sorts later. Against a RiderUsage, the moniker is compared
     * to that usage's text, and any other type compares equal.
     */
    override fun compareTo(other: RiderUsageBase): Int {
        if (other is RiderMergeableUsage) {
            val fileComparisonResult = position.documentMoniker.compareTo(other.position.documentMoniker)
            return if (fileComparisonResult == 0) mergedOffset - other.mergedOffset else fileComparisonResult
        }
        else if (other is RiderUsage) {
            return position.documentMoniker.compareTo(other.model.text)
        }
        return 0
    }

    override fun selectInEditor() {
    }

    override fun highlightInEditor() {
    }

    override fun merge(other: MergeableUsage): Boolean {
        // Only a RiderMergeableUsage can be absorbed, and only when it is in the same file and on
        // the same line.
        if (other is RiderMergeableUsage && canMergeWith(other.model)) {
            mergedUsages.add(other)
            return true
        }
        return false
    }

    private fun  canMergeWith(usage: RdMergeableUsage): Boolean {
        return isSameFile(usage) && isSameLine(usage)
    }

    private fun isSameFile(usage: RdMergeableUsage): Boolean {
        val file1 = model.getFile()
        val file2 = usage.getFile()

        // A missing or blank file group never merges, even with an identical usage.
        return !file1.isNullOrBlank() && file1 == file2
    }

    private fun isSameLine(usage: RdMergeableUsage): Boolean {
        return position.line == usage.position.line
    }

    override fun reset() {
        mergedUsages.clear()
    }

    /**
     * Gives the lowest start offset among this usage and the absorbed ones, so a merged line sorts
     * by its earliest occurrence.
     */
    val mergedOffset
        get() = model.getMergedOffset(mergedUsages.map { it.model })
}
