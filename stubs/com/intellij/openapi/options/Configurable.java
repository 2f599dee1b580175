// Stand-in for the host platform's settings page (registered as applicationConfigurable/projectConfigurable).
package com.intellij.openapi.options;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface Configurable extends UnnamedConfigurable {
  ExtensionPointName<Object> APPLICATION_CONFIGURABLE = ExtensionPointName.create("com.intellij.applicationConfigurable");
  ExtensionPointName<Object> PROJECT_CONFIGURABLE = ExtensionPointName.create("com.intellij.projectConfigurable");

  String getDisplayName();
  default String getHelpTopic() { return null; }

  /** Marks a page that scrolls by itself. */
  interface NoScroll { }
}
