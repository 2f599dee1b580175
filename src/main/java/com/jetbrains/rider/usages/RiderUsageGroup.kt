package com.jetbrains.rider.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageView
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.RdUsageGroupNavigationData
import javax.swing.Icon

/**
 * The levels startLevel until endLevel of a usage's group text for one grouping rule. Groups of one rule, level
 * and text are equal, whichever usage made them. Navigation asks the backend to go to the group; groups whose
 * priority depends on usages sort by their first usage, the others by text.
 */
class RiderUsageGroup(val project: Project, val usage: RiderUsageBase, val groupingRuleName: String, private val iconHost: IconHost,
                      val startLevel: Int, val endLevel: Int, private val isNavigateable: Boolean,
                      private val priorityDependsOnUsages: Boolean) : UsageGroup {
    val text: String = usage.getGroupText(groupingRuleName, startLevel, endLevel) ?: ""

    override fun getIcon(isOpen: Boolean): Icon? = usage.getGroupIcon(groupingRuleName)?.toIdeaIcon(iconHost)
    override fun getText(view: UsageView?) = text
    override fun isValid() = usage.isValid
    override fun update() {}

    override fun navigate(requestFocus: Boolean) {
        if (isNavigateable) usage.navigateToGroup(RdUsageGroupNavigationData(usage.index, groupingRuleName, requestFocus))
    }

    override fun canNavigate() = isNavigateable
    override fun canNavigateToSource() = isNavigateable

    override fun compareTo(other: UsageGroup?): Int {
        if (priorityDependsOnUsages && other is RiderUsageGroup) return usage.index.compareTo(other.usage.index)
        return text.compareTo(other?.getText(null) ?: "")
    }

    override fun equals(other: Any?) = other is RiderUsageGroup && other.groupingRuleName == groupingRuleName &&
        other.startLevel == startLevel && other.text == text

    override fun hashCode() = (groupingRuleName.hashCode() * 31 + startLevel) * 31 + text.hashCode()
}
