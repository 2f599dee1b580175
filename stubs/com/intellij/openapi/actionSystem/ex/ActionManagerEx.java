// Stand-in for the host platform's extended action registry.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;

public abstract class ActionManagerEx extends ActionManager {
  public static ActionManagerEx getInstanceEx() { return (ActionManagerEx)getInstance(); }

  public abstract String getLastPreformedActionId();
}
