// Stand-in for the host platform's synchronous program runner: runs the state, then shows and starts the process.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;

public abstract class GenericProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
  protected abstract RunContentDescriptor doExecute(RunProfileState state, ExecutionEnvironment environment) throws ExecutionException;

  @Override
  public void execute(ExecutionEnvironment environment, Callback callback) throws ExecutionException {
    RunProfileState state = environment.getState();
    if (state == null) return;
    RunContentDescriptor descriptor = doExecute(state, environment);
    RunContentStarter.started(environment, callback, descriptor);
  }
}
