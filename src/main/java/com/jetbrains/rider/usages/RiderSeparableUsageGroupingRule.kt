/*
 * Builds the chain of parent groups for one named grouping rule. A Rider usage gets one
 * RiderUsageGroup for each non-empty level text, covering level i to i+1. Any other usage in a
 * file gets groups only for the Directory and SolutionFolder rules: its file's project-model text
 * is split at backslashes into stub groups with the rule's icon. Other usages and rule names get
 * an empty list.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.rules.UsageGroupingRule
import com.intellij.usages.rules.UsageInFile
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.findUsagesHost
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.reactive.valueOrThrow
import javax.swing.Icon

class RiderSeparableUsageGroupingRule(private val project: Project, private val groupingRuleName : String, private val iconHost: IconHost,
                                      private val isNavigateable: Boolean, private val priorityDependsOnUsages: Boolean
) : UsageGroupingRule, DumbAware {
    /**
     * The lookup happens at construction, so a project without this component fails when the rule
     * is created.
     */
    private val projectModelHost: ProjectModelViewHost = project.getComponent(ProjectModelViewHost::class.java)
        ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")

    override fun getParentGroupsFor(usage: Usage, targets: Array<out UsageTarget>): List<UsageGroup> {
        val usageGroups = ArrayList<UsageGroup>() // do not use one mutable array for many usages

        if (usage is RiderUsageBase) {
            val groups = getRelativeGroupTexts(usage.model, project, groupingRuleName)

            for ((i, groupText) in groups.withIndex()) {
                if (groupText.isNotEmpty())
                    // Empty level texts are skipped, but i still counts them, so each group's
                    // level matches its position in the full list.
                    usageGroups.add(RiderUsageGroup(project, usage, groupingRuleName, iconHost, i, i+1,
                        isNavigateable, priorityDependsOnUsages))
            }

        } else if (usage is UsageInFile) {
            if (groupingRuleName == "Directory" || groupingRuleName == "SolutionFolder") {
                val file = usage.getFile()
                // A file that has no project-model item gets no groups.
                val item = projectModelHost.getItemsByVirtualFile(file).firstOrNull() ?: return usageGroups
                val fullTextForGrouping = RiderUsageGroupingRule.getFullTextForGrouping(item, groupingRuleName, project)

                // valueOrThrow throws if the list of grouping rules has no value yet, and a rule
                // not found in it leaves the icon null.
                val groupingRule = project.solution.findUsagesHost.groupingRules.valueOrThrow.items.find {
                    it.groupingRuleName == groupingRuleName
                }
                val icon: Icon? = groupingRule?.icon?.toIdeaIcon(iconHost)
                // Example: "Src\Utils" gives groups "Src" and "Utils"; empty pieces from leading
                // or doubled backslashes are dropped.
                for (groupText in fullTextForGrouping.split('\\'))
                    if (groupText.isNotEmpty())
                        usageGroups.add(RiderStubUsageGroup(groupText, icon))
            }
        }
        return usageGroups
    }
}
