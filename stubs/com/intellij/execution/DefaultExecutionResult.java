// Stand-in for the host platform's plain execution result.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;

public class DefaultExecutionResult implements ExecutionResult {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;
  private AnAction[] myActions;

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) { this(console, processHandler, new AnAction[0]); }
  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler, AnAction... actions) {
    myConsole = console;
    myProcessHandler = processHandler;
    myActions = actions;
  }

  @Override public ExecutionConsole getExecutionConsole() { return myConsole; }
  @Override public AnAction[] getActions() { return myActions; }
  public void setActions(AnAction... actions) { myActions = actions; }
  @Override public ProcessHandler getProcessHandler() { return myProcessHandler; }
}
