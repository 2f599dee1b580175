// Placeholder for the host platform's own intentions, which are host code and not rebuilt here: registered in plugin.xml
// as the host registers its intentions, so the intention settings list one.
package com.intellij.codeInsight.intention;

public class PlaceholderIntention implements IntentionAction {
  @Override public String getFamilyName() { return "Host intention (placeholder)"; }
}
