// Stand-in for the host platform's marker of on/off actions.
package com.intellij.openapi.actionSystem;

public interface Toggleable {
  String SELECTED_PROPERTY = "selected";
}
