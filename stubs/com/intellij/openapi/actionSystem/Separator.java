// Stand-in for the host platform's separator between actions.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();
  private final String myText;

  public Separator() { this(null); }

  public Separator(String text) { myText = text; }

  public static Separator getInstance() { return ourInstance; }

  public static Separator create() { return ourInstance; }

  public static Separator create(String text) { return new Separator(text); }

  public String getText() { return myText; }

  public void actionPerformed(AnActionEvent e) { throw new UnsupportedOperationException(); }

  public String toString() { return "Separator" + (myText == null ? "" : " " + myText); }
}
