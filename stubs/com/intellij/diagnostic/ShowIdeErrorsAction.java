// Stand-in for the host platform's way to the errors dialog (its status bar icon): the dialog of the errors logged so far.
package com.intellij.diagnostic;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class ShowIdeErrorsAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(!MessagePool.getInstance().getFatalErrors().isEmpty()); }

  @Override public void actionPerformed(AnActionEvent e) { new IdeErrorsDialog(e.getProject()).show(); }
}
