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
}
