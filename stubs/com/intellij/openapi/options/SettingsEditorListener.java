// Stand-in for the host platform's settings editor change listener.
package com.intellij.openapi.options;

public interface SettingsEditorListener<Settings> {
  void stateChanged(SettingsEditor<Settings> editor);
}
