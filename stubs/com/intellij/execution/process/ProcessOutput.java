// Stand-in for the host platform's captured process output.
package com.intellij.execution.process;

import com.intellij.openapi.diagnostic.Logger;
import java.util.Arrays;
import java.util.List;

public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode = -1;
  private boolean myTimeout;
  private boolean myCancelled;

  public ProcessOutput() { }
  public ProcessOutput(int exitCode) { myExitCode = exitCode; }

  public synchronized void appendStdout(String text) { myStdout.append(text); }
  public synchronized void appendStderr(String text) { myStderr.append(text); }
  public synchronized String getStdout() { return myStdout.toString(); }
  public synchronized String getStderr() { return myStderr.toString(); }
  public List<String> getStdoutLines() { return lines(getStdout()); }
  public List<String> getStderrLines() { return lines(getStderr()); }
  private static List<String> lines(String s) { return s.isEmpty() ? List.of() : Arrays.asList(s.split("\r?\n")); }

  public int getExitCode() { return myExitCode; }
  public void setExitCode(int exitCode) { myExitCode = exitCode; }
  public boolean isTimeout() { return myTimeout; }
  public void setTimeout() { myTimeout = true; }
  public boolean isCancelled() { return myCancelled; }
  public void setCancelled() { myCancelled = true; }

  public boolean checkSuccess(Logger logger) {
    if (myExitCode == 0 && !myTimeout && !myCancelled) return true;
    logger.info("exit code " + myExitCode + (myTimeout ? " (timeout)" : "") + (myCancelled ? " (cancelled)" : "") + "\n" + getStderr());
    return false;
  }
}
