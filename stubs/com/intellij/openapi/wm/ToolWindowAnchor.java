// Stand-in for the host platform's side of the main frame a tool window sits at.
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
  public static final ToolWindowAnchor TOP = new ToolWindowAnchor("top");
  public static final ToolWindowAnchor LEFT = new ToolWindowAnchor("left");
  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");
  public static final ToolWindowAnchor RIGHT = new ToolWindowAnchor("right");
  private final String myText;
  private ToolWindowAnchor(String text) { myText = text; }
  public static ToolWindowAnchor fromText(String text) {
    for (ToolWindowAnchor a : new ToolWindowAnchor[]{TOP, LEFT, BOTTOM, RIGHT}) if (a.myText.equals(text)) return a;
    throw new IllegalArgumentException(text);
  }
  public boolean isHorizontal() { return this == TOP || this == BOTTOM; }
  @Override public String toString() { return myText; }
}
