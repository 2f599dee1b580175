// Stand-in for the host platform's logger, over log4j.
package com.intellij.openapi.diagnostic;

import org.apache.log4j.Level;

public class Logger {
  private final org.apache.log4j.Logger log;

  static {
    // Without a log4j configuration, warnings and errors go to the console.
    org.apache.log4j.Logger root = org.apache.log4j.Logger.getRootLogger();
    if (!root.getAllAppenders().hasMoreElements()) {
      org.apache.log4j.ConsoleAppender console = new org.apache.log4j.ConsoleAppender(new org.apache.log4j.PatternLayout("%d{HH:mm:ss,SSS} %-5p - %c - %m%n"));
      console.setThreshold(Level.WARN);
      root.addAppender(console);
    }
    // errors go to the message pool, which the errors dialog lists
    root.addAppender(new com.intellij.diagnostic.DialogAppender());
  }

  protected Logger(org.apache.log4j.Logger log) { this.log = log; }

  /**
   * Always a plain log4j-backed logger here, with no settable factory as in the platform.
   */
  public static Logger getInstance(String category) { return new Logger(org.apache.log4j.Logger.getLogger(category)); }

  public static Logger getInstance(Class<?> cl) { return getInstance("#" + cl.getName()); }

  public boolean isDebugEnabled() { return log.isDebugEnabled(); }

  public boolean isTraceEnabled() { return log.isTraceEnabled(); }

  public void trace(String message) { log.trace(message); }

  public void trace(Throwable t) { log.trace(t == null ? null : t.getMessage(), t); }

  public void debug(String message) { log.debug(message); }

  public void debug(Throwable t) { log.debug(t == null ? null : t.getMessage(), t); }

  public void debug(String message, Throwable t) { log.debug(message, t); }

  public void info(String message) { log.info(message); }

  public void info(Throwable t) { log.info(t == null ? null : t.getMessage(), t); }

  public void info(String message, Throwable t) { log.info(message, t); }

  public void warn(String message) { log.warn(message); }

  public void warn(Throwable t) { log.warn(t == null ? null : t.getMessage(), t); }

  public void warn(String message, Throwable t) { log.warn(message, t); }

  public void error(String message) { log.error(message); }

  public void error(Throwable t) { log.error(t == null ? null : t.getMessage(), t); }

  public void error(Object message) { error(String.valueOf(message)); }

  public void error(String message, Throwable t) { log.error(message, t); }

  public void error(String message, String... details) { log.error(message + (details.length == 0 ? "" : " " + String.join("\n", details))); }

  public void error(String message, Throwable t, String... details) { log.error(message + (details.length == 0 ? "" : " " + String.join("\n", details)), t); }

  public boolean assertTrue(boolean value) { return assertTrue(value, "Assertion failed"); }

  public boolean assertTrue(boolean value, Object message) {
    // The platform logs "Assertion failed: " plus the message and gives the Throwable that text;
    // this stub logs the bare message with a Throwable that carries none.
    if (!value) error(String.valueOf(message), new Throwable());
    return value;
  }

  public void setLevel(Level level) { log.setLevel(level); }
}
