// Stand-in for the host platform's source of file nesting rules (a child file shown under its parent file).
package com.intellij.ide.projectView;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface ProjectViewNestingRulesProvider {
  ExtensionPointName<ProjectViewNestingRulesProvider> EP_NAME = ExtensionPointName.create("com.intellij.projectViewNestingRulesProvider");

  void addFileNestingRules(Consumer consumer);

  interface Consumer {
    void addNestingRule(String parentFileSuffix, String childFileSuffix);
  }
}
