// Stand-in for the host platform's renderer drawing one tree row inside a table cell.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.*;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import java.awt.*;

public class TreeTableCellRenderer implements TableCellRenderer {
  private final TreeTable myTreeTable;
  private final TreeTableTree myTree;
  public TreeTableCellRenderer(TreeTable treeTable, TreeTableTree tree) { myTreeTable = treeTable; myTree = tree; }
  public void setCellRenderer(TreeCellRenderer renderer) { myTree.setCellRenderer(renderer); }
  public void setRootVisible(boolean visible) { myTree.setRootVisible(visible); }
  public boolean isRootVisible() { return myTree.isRootVisible(); }
  public void putClientProperty(Object key, Object value) { myTree.putClientProperty(key, value); }
  public void setShowsRootHandles(boolean show) { myTree.setShowsRootHandles(show); }
  /**
   * Ignores the border; the platform's renderer keeps it and applies it to the tree it returns.
   */
  public void setDefaultBorder(javax.swing.border.Border border) { }
  @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    myTree.setVisibleRow(row);
    myTree.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    return myTree;
  }
}
