// Stand-in for the host platform's entry to the settings dialog (its implementation is an application service).
package com.intellij.openapi.options;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

public abstract class ShowSettingsUtil {
  public static ShowSettingsUtil getInstance() { return ServiceManager.getService(ShowSettingsUtil.class); }

  public abstract void showSettingsDialog(Project project, ConfigurableGroup... groups);
  public abstract void showSettingsDialog(Project project, String nameToSelect);
  public abstract void showSettingsDialog(Project project, Configurable toSelect);
}
