// Stand-in for the host platform's keymap helpers.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;

public final class KeymapUtil {
  /** The shortcuts bound to the action with this id (the stand-in has one keymap: the actions' own shortcut sets). */
  public static ShortcutSet getActiveKeymapShortcuts(String actionId) {
    AnAction action = actionId == null ? null : ActionManager.getInstance().getAction(actionId);
    return action != null ? action.getShortcutSet() : CustomShortcutSet.EMPTY;
  }

  /** The text of one shortcut, e.g. "Ctrl+F"; empty for one that isn't a keyboard shortcut. */
  public static String getShortcutText(com.intellij.openapi.actionSystem.Shortcut shortcut) {
    return getPreferredShortcutText(new com.intellij.openapi.actionSystem.Shortcut[]{shortcut});
  }

  /** The text of the first keyboard shortcut, e.g. "Ctrl+Shift+A"; empty when there is none. */
  public static String getPreferredShortcutText(com.intellij.openapi.actionSystem.Shortcut[] shortcuts) {
    for (com.intellij.openapi.actionSystem.Shortcut s : shortcuts) {
      if (s instanceof com.intellij.openapi.actionSystem.KeyboardShortcut) {
        javax.swing.KeyStroke k = ((com.intellij.openapi.actionSystem.KeyboardShortcut)s).getFirstKeyStroke();
        if (k == null) continue;
        String modifiers = java.awt.event.KeyEvent.getModifiersExText(k.getModifiers());
        return (modifiers.isEmpty() ? "" : modifiers + "+") + java.awt.event.KeyEvent.getKeyText(k.getKeyCode());
      }
    }
    return "";
  }
}
