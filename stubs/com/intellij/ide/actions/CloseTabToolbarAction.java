// Stand-in for the host platform's toolbar action that closes the tab it sits in.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public abstract class CloseTabToolbarAction extends AnAction {
  public CloseTabToolbarAction() { super("Close", "Close tab", null); }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(true); }
}
