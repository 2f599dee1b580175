// Stand-in for the host platform's tree-table model whose columns are ColumnInfos.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.*;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ListTreeTableModelOnColumns extends DefaultTreeModel implements TreeTableModel {
  private ColumnInfo[] myColumns;
  private JTree myTree;
  public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo[] columns) { super(root); myColumns = columns; }
  public ColumnInfo[] getColumns() { return myColumns; }
  public ColumnInfo[] getColumnInfos() { return myColumns; }
  public void setColumns(ColumnInfo[] columns) { myColumns = columns; }
  @Override public int getColumnCount() { return myColumns.length; }
  @Override public String getColumnName(int column) { return myColumns[column].getName(); }
  @Override public Class getColumnClass(int column) { return myColumns[column].getColumnClass(); }
  @Override @SuppressWarnings("unchecked") public Object getValueAt(Object node, int column) { return myColumns[column].valueOf(node); }
  @Override @SuppressWarnings("unchecked") public boolean isCellEditable(Object node, int column) { return myColumns[column].isCellEditable(node); }
  @Override @SuppressWarnings("unchecked") public void setValueAt(Object aValue, Object node, int column) { myColumns[column].setValue(node, aValue); }
  @Override public void setTree(JTree tree) { myTree = tree; }
  public JTree getTree() { return myTree; }
  public Object getRowValue(int row) { return myTree == null ? null : myTree.getPathForRow(row).getLastPathComponent(); }
}
