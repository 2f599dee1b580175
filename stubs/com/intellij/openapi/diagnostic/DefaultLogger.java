// Stand-in for the host platform's logger that throws on errors, as in tests.
package com.intellij.openapi.diagnostic;

public class DefaultLogger extends Logger {
  public DefaultLogger(String category) { super(org.apache.log4j.Logger.getLogger(category)); }

  /** The text of the throwable's suppressed exceptions, each on a line of its own; empty where there are none. */
  public static String attachmentsToString(Throwable t) {
    if (t == null) return "";
    StringBuilder sb = new StringBuilder();
    for (Throwable s : t.getSuppressed()) sb.append("\n").append(s);
    return sb.toString();
  }

  public void error(String message, Throwable t, String... details) {
    super.error(message, t, details);
    throw new AssertionError(message, t);
  }
}
