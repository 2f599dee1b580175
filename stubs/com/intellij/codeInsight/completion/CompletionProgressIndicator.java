// Stand-in for the host platform's running completion: a process that can be closed, with the timing switches tests set.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.completion.impl.CompletionServiceImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

public class CompletionProgressIndicator implements CompletionProcess, Disposable {
  private static volatile int ourGroupingTimeSpan = 300;
  private final boolean myAutopopup;

  public CompletionProgressIndicator(boolean autopopup) { myAutopopup = autopopup; }

  public static void setGroupingTimeSpan(int timeSpanMs) { ourGroupingTimeSpan = timeSpanMs; }

  public static int getGroupingTimeSpan() { return ourGroupingTimeSpan; }

  /** Ends whatever completion a previous test left behind. */
  public static void cleanupForNextTest() {
    CompletionProgressIndicator current = CompletionServiceImpl.getCompletionService().getCurrentCompletion();
    if (current != null) current.closeAndFinish(false);
    CompletionServiceImpl.setCompletionPhase(CompletionPhase.NoCompletion);
  }

  @Override public boolean isAutopopupCompletion() { return myAutopopup; }

  /** Stops this completion: it is no longer the current one and is disposed. */
  public void closeAndFinish(boolean hideLookup) {
    if (CompletionService.getCompletionService().getCurrentCompletion() == this) CompletionService.getCompletionService().setCurrentCompletion(null);
    Disposer.dispose(this);
  }

  @Override public void dispose() {
    if (CompletionService.getCompletionService().getCurrentCompletion() == this) CompletionService.getCompletionService().setCurrentCompletion(null);
  }
}
