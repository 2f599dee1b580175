// Stand-in for the host platform's status bar widget provider (statusBarWidgetProvider extension).
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public interface StatusBarWidgetProvider {
  ExtensionPointName<StatusBarWidgetProvider> EP_NAME = ExtensionPointName.create("com.intellij.statusBarWidgetProvider");

  StatusBarWidget getWidget(Project project);
}
