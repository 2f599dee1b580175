// Stand-in for the host platform's structure view filter.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
  boolean isVisible(TreeElement treeNode);
}
