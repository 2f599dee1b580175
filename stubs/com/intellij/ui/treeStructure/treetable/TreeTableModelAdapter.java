// Stand-in for the host platform's table model showing the visible rows of a tree.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.*;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTableModelAdapter extends AbstractTableModel {
  private final JTree myTree;
  private final TreeTableModel myModel;
  public TreeTableModelAdapter(TreeTableModel model, JTree tree, JTable table) {
    myTree = tree;
    myModel = model;
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      @Override public void treeExpanded(TreeExpansionEvent e) { fireTableDataChanged(); }
      @Override public void treeCollapsed(TreeExpansionEvent e) { fireTableDataChanged(); }
    });
    model.addTreeModelListener(new TreeModelListener() {
      @Override public void treeNodesChanged(TreeModelEvent e) { delayed(); }
      @Override public void treeNodesInserted(TreeModelEvent e) { delayed(); }
      @Override public void treeNodesRemoved(TreeModelEvent e) { delayed(); }
      @Override public void treeStructureChanged(TreeModelEvent e) { delayed(); }
    });
  }
  private void delayed() { SwingUtilities.invokeLater(this::fireTableDataChanged); }
  @Override public int getColumnCount() { return myModel.getColumnCount(); }
  @Override public String getColumnName(int column) { return myModel.getColumnName(column); }
  @Override public Class<?> getColumnClass(int column) { return myModel.getColumnClass(column); }
  @Override public int getRowCount() { return myTree.getRowCount(); }
  public Object nodeForRow(int row) { TreePath p = myTree.getPathForRow(row); return p == null ? null : p.getLastPathComponent(); }
  @Override public Object getValueAt(int row, int column) { Object n = nodeForRow(row); return n == null ? null : myModel.getValueAt(n, column); }
  @Override public boolean isCellEditable(int row, int column) { Object n = nodeForRow(row); return n != null && myModel.isCellEditable(n, column); }
  @Override public void setValueAt(Object value, int row, int column) { Object n = nodeForRow(row); if (n != null) myModel.setValueAt(value, n, column); }
}
