// Stand-in for the host platform's result of starting a run state.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;

public interface ExecutionResult {
  ExecutionConsole getExecutionConsole();
  AnAction[] getActions();
  ProcessHandler getProcessHandler();
}
