// Stand-in for the host platform's File | Settings action: the settings dialog with every page.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

public class ShowSettingsAction extends AnAction {
  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    ShowSettingsUtil.getInstance().showSettingsDialog(project != null ? project : ProjectManager.getInstance().getDefaultProject(), (Configurable)null);
  }
}
