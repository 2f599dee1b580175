// Stand-in for the host platform's extended run configuration list.
package com.intellij.execution;

import com.intellij.openapi.project.Project;

public abstract class RunManagerEx extends RunManager {
  public static RunManagerEx getInstanceEx(Project project) { return (RunManagerEx)RunManager.getInstance(project); }

  public abstract void shareConfiguration(RunnerAndConfigurationSettings settings, boolean shareConfiguration);
}
