// Stand-in for the host platform's execution helpers: a launch that could not start is shown to the user.
package com.intellij.execution.runners;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

public class ExecutionUtil {
  private static final Logger LOG = Logger.getInstance(ExecutionUtil.class);

  /** Logs why the task could not run and shows it in an error dialog. */
  public static void handleExecutionError(Project project, String toolWindowId, String taskName, Throwable e) {
    String message = e.getMessage() == null ? e.toString() : e.getMessage();
    LOG.warn("Cannot run " + taskName + ": " + message, e);
    ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(project, message, "Cannot run '" + taskName + "'"));
  }

  public static void handleExecutionError(ExecutionEnvironment environment, Throwable e) {
    handleExecutionError(environment.getProject(), environment.getExecutor().getToolWindowId(), environment.toString(), e);
  }
}
