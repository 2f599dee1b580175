// Stand-in for the host platform's helpers that start a run configuration with a runner, after its before-run tasks.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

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

  /**
   * Checks the configuration, runs its enabled before-run tasks off the event thread, then starts it on the event thread; a failed check
   * (shown to the user) or task stops the start.
   */
  public static void executeConfigurationAsync(ExecutionEnvironment environment, boolean showSettings, boolean assignNewId, ProgramRunner.Callback callback) {
    // This stub ignores showSettings and assignNewId, whereas the platform uses them to offer the
    // settings editor before the run and to give the environment a new execution id.
    RunnerAndConfigurationSettings settings = environment.getRunnerAndConfigurationSettings();
    try {
      if (settings != null) settings.checkSettings(environment.getExecutor());
    }
    catch (RuntimeConfigurationWarning ignored) {
    }
    catch (RuntimeConfigurationException e) {
      ExecutionUtil.handleExecutionError(environment, e);
      return;
    }
    List<BeforeRunTask<?>> tasks = new ArrayList<>();
    if (environment.getRunProfile() instanceof RunConfiguration) {
      for (BeforeRunTask<?> task : ((RunConfiguration)environment.getRunProfile()).getBeforeRunTasks()) if (task.isEnabled()) tasks.add(task);
    }
    if (tasks.isEmpty()) {
      start(environment, callback);
      return;
    }
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      if (runBeforeRunTasks(environment, tasks)) ApplicationManager.getApplication().invokeLater(() -> start(environment, callback));
    });
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static boolean runBeforeRunTasks(ExecutionEnvironment environment, List<BeforeRunTask<?>> tasks) {
    RunConfiguration configuration = (RunConfiguration)environment.getRunProfile();
    DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? environment.getProject() : null;
    for (BeforeRunTask task : tasks) {
      BeforeRunTaskProvider provider = null;
      for (BeforeRunTaskProvider p : BeforeRunTaskProvider.EXTENSION_POINT_NAME.getExtensions(environment.getProject())) if (p.getId() == task.getProviderId()) provider = p;
      boolean done;
      try {
        done = provider != null && provider.executeTask(context, configuration, environment, task);
      }
      catch (RuntimeException e) {
        LOG.error(e);
        done = false;
      }
      if (!done) {
        LOG.warn("'" + (provider == null ? task.getProviderId() : provider.getName()) + "' failed before " + configuration.getName() + ": not started");
        return false;
      }
    }
    return true;
  }

  private static void start(ExecutionEnvironment environment, ProgramRunner.Callback callback) {
    try {
      environment.getRunner().execute(environment, callback);
    }
    catch (Exception e) { // an ExecutionException, or a failed configuration check from the profile's state
      ExecutionUtil.handleExecutionError(environment, e);
    }
  }
}
