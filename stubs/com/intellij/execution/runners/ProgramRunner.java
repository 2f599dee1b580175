// Stand-in for the host platform's program runner, registered as extension "programRunner".
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface ProgramRunner<Settings extends RunnerSettings> {
  ExtensionPointName<ProgramRunner> PROGRAM_RUNNER_EP = ExtensionPointName.create("com.intellij.programRunner");

  interface Callback {
    void processStarted(RunContentDescriptor descriptor);
  }

  String getRunnerId();
  boolean canRun(String executorId, RunProfile profile);
  default Settings createConfigurationData(Object settingsProvider) { return null; }

  default void execute(ExecutionEnvironment environment) throws ExecutionException { execute(environment, null); }
  void execute(ExecutionEnvironment environment, Callback callback) throws ExecutionException;
}
