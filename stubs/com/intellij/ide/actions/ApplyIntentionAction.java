// Stand-in for the host platform's action that applies one intention.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class ApplyIntentionAction extends AnAction {
  private final Runnable intention;

  public ApplyIntentionAction(String text, Runnable intention) { super(text); this.intention = intention; }

  @Override public void actionPerformed(AnActionEvent e) { intention.run(); }
}
