// Stand-in for the host platform's intention settings page contract.
package com.intellij.codeInsight.intention.impl.config;

public interface IntentionsConfigurable {
  void selectIntention(String familyName);
}
