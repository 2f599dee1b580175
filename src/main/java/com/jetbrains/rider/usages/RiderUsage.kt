/*
 * Plain usage backed by an RdUsage. It renders through RiderUsagePresentation, and selecting or
 * highlighting it in an editor does nothing.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.project.Project
import com.intellij.usages.ReadWriteAccessUsage
import com.intellij.usages.Usage
import com.intellij.usages.UsagePresentation
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdUsage
import com.jetbrains.rider.model.RdUsageList

class RiderUsage(override val project: Project, override val model: RdUsage,
                            override val usages: RdUsageList, val iconHost: IconHost) : RiderUsageBase(),
    Usage, ReadWriteAccessUsage, Comparable<RiderUsageBase>, DataProvider {
    override fun selectInEditor() {

    }

    override fun getPresentation(): UsagePresentation {
        return RiderUsagePresentation(model, iconHost)
    }

    override fun highlightInEditor() {}

    /**
     * Against a mergeable usage it compares its own text with the other's document moniker. Any
     * other kind of usage compares as equal (0).
     */
    override fun compareTo(other: RiderUsageBase): Int {
        return if (other is RiderUsage)
            model.text.compareTo(other.model.text)
        else if (other is RiderMergeableUsage)
            model.text.compareTo(other.position.documentMoniker)
        else 0
    }
}
