// Stand-in for the host platform's intention action: the family the intention settings list it under.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
  String getFamilyName();
}
