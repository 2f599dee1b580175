// Stand-in for the host platform's default runner of the Run executor: executes the profile's state and shows its console.
package com.intellij.execution.impl;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction;

public class DefaultRunProgramRunner extends DefaultProgramRunner {
  @Override public String getRunnerId() { return "defaultRunRunner"; }

  @Override
  public boolean canRun(String executorId, RunProfile profile) {
    return DefaultRunExecutor.EXECUTOR_ID.equals(executorId) && !(profile instanceof RunConfigurationWithSuppressedDefaultRunAction);
  }
}
