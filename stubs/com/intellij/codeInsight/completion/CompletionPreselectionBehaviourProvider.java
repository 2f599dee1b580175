// Stand-in for the host platform's extension that decides whether the first completion item starts selected.
package com.intellij.codeInsight.completion;

public abstract class CompletionPreselectionBehaviourProvider {
  public boolean shouldPreselectFirstSuggestion(CompletionParameters parameters) { return true; }
}
