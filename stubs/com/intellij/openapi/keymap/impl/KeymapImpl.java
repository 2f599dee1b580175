// Stand-in for the host platform's keymap class: its own bindings, else the actions' registered shortcuts.
package com.intellij.openapi.keymap.impl;

import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.KeymapUtil;

import java.util.HashMap;
import java.util.Map;

public class KeymapImpl implements Keymap {
  private String myName;
  private final Map<String, Shortcut[]> myShortcuts = new HashMap<>();

  public String getName() { return myName; }

  public void setName(String name) { myName = name; }

  public void addShortcut(String actionId, Shortcut shortcut) {
    Shortcut[] old = myShortcuts.getOrDefault(actionId, new Shortcut[0]);
    Shortcut[] result = java.util.Arrays.copyOf(old, old.length + 1);
    result[old.length] = shortcut;
    myShortcuts.put(actionId, result);
  }

  /**
   * For an id this keymap doesn't bind, this stub returns the action's own shortcuts; the
   * platform's keymap asks its parent keymap instead.
   */
  public Shortcut[] getShortcuts(String actionId) {
    Shortcut[] own = actionId == null ? null : myShortcuts.get(actionId);
    return own != null ? own : KeymapUtil.getActiveKeymapShortcuts(actionId).getShortcuts();
  }

  public String toString() { return myName; }
}
