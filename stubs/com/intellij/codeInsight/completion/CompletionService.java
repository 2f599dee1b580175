// Stand-in for the host platform's completion service: the completion process now running, if any.
package com.intellij.codeInsight.completion;

public class CompletionService {
  private static final CompletionService ourInstance = new CompletionService();
  private volatile CompletionProcess currentCompletion;

  public static CompletionService getCompletionService() { return ourInstance; }

  public CompletionProcess getCurrentCompletion() { return currentCompletion; }

  public void setCurrentCompletion(CompletionProcess process) { currentCompletion = process; }
}
