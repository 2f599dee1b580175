// Stand-in for the host platform's extended action registry.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DataContext;

public abstract class ActionManagerEx extends ActionManager {
  public static ActionManagerEx getInstanceEx() { return (ActionManagerEx)getInstance(); }

  public abstract String getLastPreformedActionId();

  /** Tells the action listeners that a character is about to be typed in an editor. */
  public abstract void fireBeforeEditorTyping(char c, DataContext dataContext);
}
