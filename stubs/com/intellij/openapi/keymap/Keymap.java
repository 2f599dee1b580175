// Stand-in for the host platform's keymap: a named binding of action ids to shortcuts.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;

public interface Keymap {
  String getName();
  Shortcut[] getShortcuts(String actionId);
}
