/*
 * Turns the backend's find-usages grouping rules into host grouping rules and toolbar toggles. The
 * shared state is each backend rule's enabled property. The toggle actions write it and then
 * publish RULES_CHANGED. getActiveRules reads it afresh on every call, so views that regroup on
 * that message pick up the new set.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.usages.UsageView
import com.intellij.usages.impl.UsageViewImpl
import com.intellij.usages.rules.UsageFilteringRuleProvider
import com.intellij.usages.rules.UsageGroupingRule
import com.intellij.usages.rules.UsageGroupingRuleProvider
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.RdUsageGroupingRule
import com.jetbrains.rider.model.findUsagesHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.refactorings.Pages.components.RiderTableUsageView
import com.jetbrains.rider.util.reactive.hasTrueValue

/**
 * Groups usages by the grouping rules the backend offers: the root group first, then one rule per enabled backend
 * rule in the backend's order. Its toggle actions switch a backend rule on or off and tell usage views to regroup.
 */
class RiderUsageGroupingRuleProvider : UsageGroupingRuleProvider {
    override fun getActiveRules(project: Project): Array<UsageGroupingRule> {
        // Without an IconHost the views still get the root group, but no backend rules.
        val iconHost = project.getComponent(IconHost::class.java) ?: return arrayOf(RiderRootUsageGroupingRule())
        // Only enabled rules become groups, in the order the backend lists them.
        val rules = project.solution.findUsagesHost.getEnabledRules().map {
            // The last flag is true only for the rule named "OccurrenceType".
            RiderSeparableUsageGroupingRule(project, it.groupingRuleName, iconHost, true, it.groupingRuleName == "OccurrenceType")
        }
        return arrayOf(RiderRootUsageGroupingRule(), *rules.toTypedArray())
    }

    override fun createGroupingActions(view: UsageView): Array<AnAction> {
        // The project comes from either kind of usage view; any other view gets no grouping
        // actions.
        val project = (view as? UsageViewImpl)?.project ?: (view as? RiderTableUsageView)?.project ?: return emptyArray()
        // May be null here, in which case the actions have no icon.
        val iconHost = project.getComponent(IconHost::class.java)
        // All rules get a toggle, enabled or not, so a disabled rule can be switched back on.
        return project.solution.findUsagesHost.getRules().map { GroupingAction(project, it, iconHost) }.toTypedArray()
    }

    private class GroupingAction(val project: Project, val rule: RdUsageGroupingRule, iconHost: IconHost?)
        : ToggleAction(rule.groupingRuleName, null, iconHost?.let { rule.icon?.toIdeaIcon(it) }), DumbAware {
        // Selected only when the enabled property holds true.
        override fun isSelected(e: AnActionEvent?) = rule.enabled.hasTrueValue

        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            rule.enabled.set(state)
            // Published after the set, so views that regroup on this message see the new enabled
            // state.
            project.messageBus.syncPublisher(UsageFilteringRuleProvider.RULES_CHANGED).run()
        }
    }
}
