// Stand-in for the host platform's test hook that decides what happens to warnings and errors logged during tests.
package com.intellij.testFramework;

import org.apache.log4j.Logger;

public class LoggedErrorProcessor {
  private static final LoggedErrorProcessor DEFAULT = new LoggedErrorProcessor();
  private static volatile LoggedErrorProcessor ourInstance = DEFAULT;

  public static LoggedErrorProcessor getInstance() { return ourInstance; }

  public static void setNewInstance(LoggedErrorProcessor processor) { ourInstance = processor == null ? DEFAULT : processor; }

  public static void restoreDefaultProcessor() { ourInstance = DEFAULT; }

  public void processWarn(String message, Throwable t, Logger logger) { logger.warn(message, t); }

  /** By default an error logged in a test fails it: it is logged, then thrown. */
  public void processError(String message, Throwable t, String[] details, Logger logger) {
    logger.error(message, t);
    throw new AssertionError(message, t);
  }
}
