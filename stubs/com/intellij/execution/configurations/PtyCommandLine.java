// Stand-in for the host platform's pseudo-terminal command line (started as a plain process here).
package com.intellij.execution.configurations;

public class PtyCommandLine extends GeneralCommandLine {
  private boolean myConsoleMode = true;

  public PtyCommandLine() { }

  public void setConsoleMode(boolean consoleMode) { myConsoleMode = consoleMode; }
  public boolean isConsoleMode() { return myConsoleMode; }
  public PtyCommandLine withConsoleMode(boolean consoleMode) { myConsoleMode = consoleMode; return this; }
}
