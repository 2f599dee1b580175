// Stand-in for the host platform's execution environment builder.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunnerAndConfigurationSettings;

public class ExecutionEnvironmentBuilder {
  private final Executor myExecutor;
  private final RunnerAndConfigurationSettings mySettings;
  private ProgramRunner<?> myRunner;

  private ExecutionEnvironmentBuilder(Executor executor, RunnerAndConfigurationSettings settings) {
    myExecutor = executor;
    mySettings = settings;
  }

  public static ExecutionEnvironmentBuilder create(Executor executor, RunnerAndConfigurationSettings settings) throws ExecutionException {
    ExecutionEnvironmentBuilder builder = new ExecutionEnvironmentBuilder(executor, settings);
    builder.myRunner = ProgramRunnerUtil.getRunner(executor.getId(), settings);
    if (builder.myRunner == null) throw new ExecutionException("Cannot find runner for " + settings.getName());
    return builder;
  }

  public ExecutionEnvironmentBuilder runner(ProgramRunner<?> runner) { myRunner = runner; return this; }

  public ExecutionEnvironment build() {
    return new ExecutionEnvironment(myExecutor, myRunner, mySettings, mySettings.getConfiguration().getProject());
  }
}
