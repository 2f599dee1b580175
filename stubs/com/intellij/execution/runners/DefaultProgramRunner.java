// Stand-in for the host platform's default program runner: executes the state and builds its run content.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;

public abstract class DefaultProgramRunner extends GenericProgramRunner<RunnerSettings> {
  @Override
  protected RunContentDescriptor doExecute(RunProfileState state, ExecutionEnvironment environment) throws ExecutionException {
    ExecutionResult result = state.execute(environment.getExecutor(), this);
    return RunContentBuilderKt.showRunContent(result, environment);
  }
}
