// Stand-in for the host platform's console hyperlink target.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public interface HyperlinkInfo {
  void navigate(Project project);
  default boolean includeInOccurenceNavigation() { return true; }
}
