// Stand-in for the host platform's execution environment: executor, runner, configuration and project of one launch.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import java.util.concurrent.atomic.AtomicLong;

public class ExecutionEnvironment extends UserDataHolderBase {
  private static final AtomicLong ourExecutionIds = new AtomicLong();
  private final Executor myExecutor;
  private final ProgramRunner<?> myRunner;
  private final RunnerAndConfigurationSettings mySettings;
  private final RunProfile myRunProfile;
  private final Project myProject;
  private final long myExecutionId = ourExecutionIds.incrementAndGet();
  private RunContentDescriptor myContentToReuse;
  private ProgramRunner.Callback myCallback;

  public ExecutionEnvironment(Executor executor, ProgramRunner<?> runner, RunnerAndConfigurationSettings settings, Project project) {
    this(executor, runner, settings, settings.getConfiguration(), project);
  }

  /**
   * The target argument is ignored here, unlike the host class, which keeps the execution target
   * of the launch.
   */
  public ExecutionEnvironment(RunProfile runProfile, Executor executor, Project project, Object target) {
    this(executor, null, null, runProfile, project);
  }

  ExecutionEnvironment(Executor executor, ProgramRunner<?> runner, RunnerAndConfigurationSettings settings, RunProfile profile, Project project) {
    myExecutor = executor;
    myRunner = runner;
    mySettings = settings;
    myRunProfile = profile;
    myProject = project;
  }

  public Project getProject() { return myProject; }
  public Executor getExecutor() { return myExecutor; }
  public ProgramRunner<?> getRunner() { return myRunner; }
  public RunProfile getRunProfile() { return myRunProfile; }
  public RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() { return mySettings; }
  public long getExecutionId() { return myExecutionId; }
  public RunContentDescriptor getContentToReuse() { return myContentToReuse; }
  public void setContentToReuse(RunContentDescriptor descriptor) { myContentToReuse = descriptor; }
  public ProgramRunner.Callback getCallback() { return myCallback; }
  public void setCallback(ProgramRunner.Callback callback) { myCallback = callback; }

  public RunProfileState getState() throws ExecutionException { return myRunProfile.getState(myExecutor, this); }

  @Override public String toString() { return myRunProfile == null ? "" : myRunProfile.getName(); }
}
