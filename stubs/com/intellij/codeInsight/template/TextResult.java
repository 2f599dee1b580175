// Stand-in for the host platform's plain-text live template expression result.
package com.intellij.codeInsight.template;

public class TextResult implements Result {
  private final String myText;

  public TextResult(String text) { myText = text; }

  public String getText() { return myText; }

  @Override
  public String toString() { return myText; }
}
