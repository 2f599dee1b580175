// Stand-in for the host platform's usage grouping rule: the groups a usage sits under, outermost first.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;

import java.util.Collections;
import java.util.List;

public interface UsageGroupingRule {
  UsageGroupingRule[] EMPTY_ARRAY = new UsageGroupingRule[0];

  default List<UsageGroup> getParentGroupsFor(Usage usage, UsageTarget[] targets) {
    UsageGroup group = groupUsage(usage);
    return group == null ? Collections.emptyList() : Collections.singletonList(group);
  }

  default UsageGroup groupUsage(Usage usage) { return null; }
}
