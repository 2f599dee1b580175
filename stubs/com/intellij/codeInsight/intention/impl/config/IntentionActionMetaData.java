// Stand-in for the host platform's description of an intention: its family and category path.
package com.intellij.codeInsight.intention.impl.config;

public class IntentionActionMetaData {
  public final String[] myCategory;
  private final String family;

  public IntentionActionMetaData(String family, String[] category) {
    this.family = family;
    this.myCategory = category;
  }

  public String getFamily() { return family; }
  public String toString() { return family; }
}
