// Stand-in for the host platform's project view display settings.
package com.intellij.ide.projectView;

public interface ViewSettings {
  ViewSettings DEFAULT = new ViewSettings() { };

  default boolean isShowMembers() { return false; }
  default boolean isFlattenPackages() { return false; }
  default boolean isShowModules() { return true; }
}
