// Stand-in for the host platform's expand-all/collapse-all contract of a tree view.
package com.intellij.ide;

public interface TreeExpander {
  void expandAll();
  boolean canExpand();
  void collapseAll();
  boolean canCollapse();
}
