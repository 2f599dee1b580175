// Stand-in for the host platform's keyboard shortcut.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

/**
 * Equality is identity here; the platform's compares both key strokes.
 */
public class KeyboardShortcut extends Shortcut {
  private final KeyStroke first, second;

  public KeyboardShortcut(KeyStroke first, KeyStroke second) {
    this.first = first;
    this.second = second;
  }

  public static KeyboardShortcut fromString(String s) { return new KeyboardShortcut(KeyStroke.getKeyStroke(s), null); }

  public KeyStroke getFirstKeyStroke() { return first; }

  public KeyStroke getSecondKeyStroke() { return second; }

  public String toString() { return first + (second == null ? "" : " " + second); }
}
