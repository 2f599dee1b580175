// Stand-in for the host platform's expander of a Swing tree: opens or closes every row.
package com.intellij.ide;

import javax.swing.JTree;

public class DefaultTreeExpander implements TreeExpander {
  private final JTree tree;

  public DefaultTreeExpander(JTree tree) { this.tree = tree; }

  public void expandAll() { for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i); }
  public boolean canExpand() { return tree.isShowing() || tree.getRowCount() > 0; }
  public void collapseAll() { for (int i = tree.getRowCount() - 1; i > 0; i--) tree.collapseRow(i); }
  public boolean canCollapse() { return tree.getRowCount() > 1; }
}
