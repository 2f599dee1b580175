// Stand-in for the host platform's goto contributor: names and the items of a name.
package com.intellij.navigation;

import com.intellij.openapi.project.Project;

public interface ChooseByNameContributor {
  String[] getNames(Project project, boolean includeNonProjectItems);
  NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
