// Stand-in for the host platform's search scope of a run profile (all the project's places here).
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class SearchScopeProvider {
  public static GlobalSearchScope createSearchScope(Project project, RunProfile runProfile) { return GlobalSearchScope.allScope(project); }
}
