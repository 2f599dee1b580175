// Stand-in for the host platform's Edit Configurations… action: opens the project's Run/Debug Configurations dialog.
package com.intellij.execution.actions;

import com.intellij.execution.impl.EditConfigurationsDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class EditRunConfigurationsAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null); }

  @Override public void actionPerformed(AnActionEvent e) { if (e.getProject() != null) new EditConfigurationsDialog(e.getProject()).show(); }
}
