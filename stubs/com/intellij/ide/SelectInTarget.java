// Stand-in for the host platform's place a file can be shown in (a view, a pane).
package com.intellij.ide;

public interface SelectInTarget {
  boolean canSelect(SelectInContext context);
  void selectIn(SelectInContext context, boolean requestFocus);
  default String getToolWindowId() { return null; }
  default String getMinorViewId() { return null; }
  default float getWeight() { return 0; }
}
