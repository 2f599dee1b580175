// Stand-in for the host platform's completion handler; only its auto-insert timeout switch is used.
package com.intellij.codeInsight.completion;

public class CodeCompletionHandlerBase {
  private static volatile int ourAutoInsertTimeout = 1500;

  public static void setAutoInsertTimeout(int timeoutMs) { ourAutoInsertTimeout = timeoutMs; }

  public static int getAutoInsertTimeout() { return ourAutoInsertTimeout; }
}
