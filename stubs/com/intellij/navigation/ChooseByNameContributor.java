// Stand-in for the host platform's goto contributor: names and the items of a name.
package com.intellij.navigation;

import com.intellij.openapi.project.Project;

public interface ChooseByNameContributor {
  com.intellij.openapi.extensions.ExtensionPointName<ChooseByNameContributor> SYMBOL_EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.gotoSymbolContributor");
  com.intellij.openapi.extensions.ExtensionPointName<ChooseByNameContributor> CLASS_EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.gotoClassContributor");
  com.intellij.openapi.extensions.ExtensionPointName<ChooseByNameContributor> FILE_EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.gotoFileContributor");
  String[] getNames(Project project, boolean includeNonProjectItems);
  NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
