// Stand-in for the host platform's separator in a list popup.
package com.intellij.openapi.ui.popup;

public class ListSeparator {
  private final String myText;
  public ListSeparator() { this(""); }
  public ListSeparator(String text) { myText = text; }
  public String getText() { return myText; }
}
