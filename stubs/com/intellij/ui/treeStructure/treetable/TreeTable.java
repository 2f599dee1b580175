// Stand-in for the host platform's table whose first column is a tree.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.table.JBTable;

import javax.swing.*;
import javax.swing.table.TableCellRenderer;

public class TreeTable extends JBTable {
  private TreeTableTree myTree;
  private TreeTableModel myTableModel;
  public TreeTable(TreeTableModel treeTableModel) { super(); setModel(treeTableModel); }
  public void setModel(TreeTableModel treeTableModel) {
    myTableModel = treeTableModel;
    myTree = new TreeTableTree(treeTableModel, this);
    treeTableModel.setTree(myTree);
    super.setModel(new TreeTableModelAdapter(treeTableModel, myTree, this));
    TreeTableCellRenderer renderer = createTableRenderer(treeTableModel);
    setDefaultRenderer(TreeTableModel.class, renderer);
    setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(this));
    getSelectionModel().addListSelectionListener(e -> {
      int row = getSelectedRow();
      if (row >= 0 && row < myTree.getRowCount()) myTree.setSelectionRow(row); else myTree.clearSelection();
    });
    myTree.setRowHeight(getRowHeight());
  }
  public TreeTableCellRenderer createTableRenderer(TreeTableModel treeTableModel) { return new TreeTableCellRenderer(this, myTree); }
  public TreeTableTree getTree() { return myTree; }
  public TreeTableModel getTableModel() { return myTableModel; }
  public void setRootVisible(boolean visible) { myTree.setRootVisible(visible); }
  public boolean isRootVisible() { return myTree.isRootVisible(); }
  public void setTreeCellRenderer(javax.swing.tree.TreeCellRenderer renderer) { myTree.setCellRenderer(renderer); }
  public int getSelectedRow() { return super.getSelectedRow(); }
  @Override public TableCellRenderer getCellRenderer(int row, int column) { return super.getCellRenderer(row, column); }
}
