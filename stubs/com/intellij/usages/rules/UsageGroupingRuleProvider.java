// Stand-in for the host platform's provider of usage grouping rules and their toggle actions.
package com.intellij.usages.rules;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageView;

public interface UsageGroupingRuleProvider {
  ExtensionPointName<UsageGroupingRuleProvider> EP_NAME = ExtensionPointName.create("com.intellij.usageGroupingRuleProvider");

  UsageGroupingRule[] getActiveRules(Project project);
  AnAction[] createGroupingActions(UsageView view);
}
