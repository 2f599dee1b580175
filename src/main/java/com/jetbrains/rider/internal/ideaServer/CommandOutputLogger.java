/*
 * Process listener that copies every chunk of process output to a logger, and also to standard
 * output when the application runs unit tests. It treats standard output, standard error and
 * system text the same way.
 */
package com.jetbrains.rider.internal.ideaServer;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

public class CommandOutputLogger extends ProcessAdapter {
  private final Logger myLogger;

  public CommandOutputLogger(Logger logger) {
    myLogger = logger;
  }

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    final String text = event.getText();
    // The check skips the debug call when debug logging is off.
    if (myLogger.isDebugEnabled())
      myLogger.debug(text);

    Application application = ApplicationManager.getApplication();
    // Output is echoed so that it appears in test runs, where debug logging may be off.
    if (application.isUnitTestMode()) {
      System.out.print(text);
    }
  }
}
