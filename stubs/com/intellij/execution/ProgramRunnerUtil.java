// Stand-in for the host platform's helpers that start a run configuration with a runner.
package com.intellij.execution;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public class ProgramRunnerUtil {
  private static final Logger LOG = Logger.getInstance(ProgramRunnerUtil.class);

  public static ProgramRunner getRunner(String executorId, RunnerAndConfigurationSettings configuration) {
    return configuration == null ? null : RunnerRegistry.getInstance().getRunner(executorId, configuration.getConfiguration());
  }

  public static void executeConfiguration(Project project, RunnerAndConfigurationSettings configuration, Executor executor) {
    ProgramRunner runner = getRunner(executor.getId(), configuration);
    if (runner == null) {
      LOG.error("Runner not found for " + configuration.getName() + " and executor " + executor.getId());
      return;
    }
    executeConfigurationAsync(new ExecutionEnvironment(executor, runner, configuration, project), false, true, null);
  }

  public static void executeConfiguration(RunnerAndConfigurationSettings configuration, Executor executor) {
    executeConfiguration(configuration.getConfiguration().getProject(), configuration, executor);
  }

  public static void executeConfigurationAsync(ExecutionEnvironment environment, boolean showSettings, boolean assignNewId, ProgramRunner.Callback callback) {
    try {
      environment.getRunner().execute(environment, callback);
    }
    catch (ExecutionException e) {
      LOG.warn("Cannot run " + environment + ": " + e.getMessage(), e);
    }
  }
}
