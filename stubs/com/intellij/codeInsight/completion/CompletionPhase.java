// Stand-in for the host platform's completion phases: none, items being calculated, items calculated.
package com.intellij.codeInsight.completion;

public abstract class CompletionPhase {
  public static final CompletionPhase NoCompletion = new CompletionPhase() { };

  public static class CommittingDocuments extends CompletionPhase { }

  public static class ItemsCalculated extends CompletionPhase { }
}
