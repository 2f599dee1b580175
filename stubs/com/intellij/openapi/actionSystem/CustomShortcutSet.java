// Stand-in for the host platform's fixed shortcut set.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  public static final CustomShortcutSet EMPTY = new CustomShortcutSet(new Shortcut[0]);
  private final Shortcut[] shortcuts;

  /**
   * Keeps the caller's array itself, unlike the platform class, which stores a copy of it.
   */
  public CustomShortcutSet(Shortcut... shortcuts) { this.shortcuts = shortcuts; }

  public CustomShortcutSet(KeyStroke... keyStrokes) {
    shortcuts = new Shortcut[keyStrokes.length];
    for (int i = 0; i < keyStrokes.length; i++) shortcuts[i] = new KeyboardShortcut(keyStrokes[i], null);
  }

  public CustomShortcutSet(int keyCode) { this(KeyStroke.getKeyStroke(keyCode, 0)); }

  public static CustomShortcutSet fromString(String... keyStrokes) {
    KeyboardShortcut[] s = new KeyboardShortcut[keyStrokes.length];
    for (int i = 0; i < s.length; i++) s[i] = KeyboardShortcut.fromString(keyStrokes[i]);
    return new CustomShortcutSet(s);
  }

  public Shortcut[] getShortcuts() { return shortcuts.clone(); }
}
