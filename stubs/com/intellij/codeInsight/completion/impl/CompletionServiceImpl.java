// Stand-in for the host platform's completion service implementation: the running completion and the phase it is in.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.CompletionPhase;
import com.intellij.codeInsight.completion.CompletionProcess;
import com.intellij.codeInsight.completion.CompletionProgressIndicator;
import com.intellij.codeInsight.completion.CompletionService;

public class CompletionServiceImpl extends CompletionService {
  private static final CompletionServiceImpl ourImpl = new CompletionServiceImpl();
  private static volatile CompletionPhase ourPhase = CompletionPhase.NoCompletion;

  /**
   * This returns an object separate from CompletionService.getCompletionService(), unlike the
   * platform, where both return the one service; the running completion is still shared through
   * that base instance.
   */
  public static CompletionServiceImpl getCompletionService() { return ourImpl; }

  /** The running completion, kept by the one completion service. */
  @Override
  public CompletionProgressIndicator getCurrentCompletion() {
    CompletionProcess process = CompletionService.getCompletionService().getCurrentCompletion();
    return process instanceof CompletionProgressIndicator ? (CompletionProgressIndicator)process : null;
  }

  @Override
  public void setCurrentCompletion(CompletionProcess process) { CompletionService.getCompletionService().setCurrentCompletion(process); }

  public static CompletionPhase getCompletionPhase() { return ourPhase; }

  public static void setCompletionPhase(CompletionPhase phase) { ourPhase = phase == null ? CompletionPhase.NoCompletion : phase; }

  @SafeVarargs
  public static boolean isPhase(Class<? extends CompletionPhase>... possibilities) {
    for (Class<? extends CompletionPhase> c : possibilities) if (c.isInstance(ourPhase)) return true;
    return false;
  }
}
