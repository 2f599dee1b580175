// Stand-in for the host platform's user customization of action groups (no customizations: the registered group as it is).
package com.intellij.ide.ui.customization;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;

public class CustomActionsSchema {
  private static final CustomActionsSchema ourInstance = new CustomActionsSchema();

  public static CustomActionsSchema getInstance() { return ourInstance; }

  public AnAction getCorrectedAction(String id) { return ActionManager.getInstance().getAction(id); }
}
