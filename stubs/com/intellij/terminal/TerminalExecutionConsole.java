// Stand-in for the host platform's terminal console (a plain console view fed by its process).
package com.intellij.terminal;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

public class TerminalExecutionConsole extends ConsoleViewImpl {
  public TerminalExecutionConsole(Project project, ProcessHandler processHandler) {
    super(project, true);
    if (processHandler != null) attachToProcess(processHandler);
  }

  public TerminalExecutionConsole addMessageFilter(Project project, Filter filter) {
    addMessageFilter(filter);
    return this;
  }
}
