/*
 * Puts every usage, whatever it is, under a new RiderRootUsageGroup, and DumbAware lets the rule
 * run during indexing.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.project.DumbAware
import com.intellij.usages.Usage
import com.intellij.usages.rules.UsageGroupingRule

class RiderRootUsageGroupingRule : UsageGroupingRule, DumbAware {
    override fun groupUsage(usage: Usage): RiderRootUsageGroup {
        return RiderRootUsageGroup()
    }
}
