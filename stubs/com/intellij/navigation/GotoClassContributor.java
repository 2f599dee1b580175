// Stand-in for the host platform's goto contributor with qualified names.
package com.intellij.navigation;

public interface GotoClassContributor extends ChooseByNameContributor {
  String getQualifiedName(NavigationItem item);
  String getQualifiedNameSeparator();
}
