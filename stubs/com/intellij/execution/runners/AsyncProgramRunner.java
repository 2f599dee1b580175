// Stand-in for the host platform's program runner whose run content arrives through a promise.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import org.jetbrains.concurrency.Promise;

public abstract class AsyncProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
  protected abstract Promise<RunContentDescriptor> execute(ExecutionEnvironment environment, RunProfileState state) throws ExecutionException;

  @Override
  public void execute(ExecutionEnvironment environment, Callback callback) throws ExecutionException {
    RunProfileState state = environment.getState();
    if (state == null) return;
    execute(environment, state)
      .onSuccess(descriptor -> RunContentStarter.started(environment, callback, descriptor))
      .onError(e -> ExecutionUtil.handleExecutionError(environment, e));
  }
}
