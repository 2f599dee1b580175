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
    // Only the lead selected row is copied to the tree's selection here, and only when the table's
    // selection changes; the platform's tree table shares one selection model between table and
    // tree, so every selected row is selected in the tree as well.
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
  public boolean getRootVisible() { return myTree.isRootVisible(); }
  public void setTreeCellRenderer(javax.swing.tree.TreeCellRenderer renderer) { myTree.setCellRenderer(renderer); }
  public int getSelectedRow() { return super.getSelectedRow(); }
  /** Adds the row of a path, its parents expanded, to the selection. */
  public void addSelectedPath(javax.swing.tree.TreePath path) {
    if (path.getParentPath() != null) myTree.expandPath(path.getParentPath());
    int row = myTree.getRowForPath(path);
    if (row >= 0) getSelectionModel().addSelectionInterval(row, row);
  }
  /** The nodes of the selected rows. */
  public java.util.List<Object> getSelection() {
    java.util.List<Object> result = new java.util.ArrayList<>();
    for (int row : getSelectedRows()) {
      javax.swing.tree.TreePath path = myTree.getPathForRow(row);
      if (path != null) result.add(path.getLastPathComponent());
    }
    return result;
  }
  /** The renderer the column's info gives for the row's node, else the table's. */
  @Override public TableCellRenderer getCellRenderer(int row, int column) {
    com.intellij.util.ui.ColumnInfo info = columnInfo(column);
    Object node = nodeAt(row);
    TableCellRenderer renderer = info != null && node != null ? info.getRenderer(node) : null;
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }
  /** The editor the column's info gives for the row's node, else the table's. */
  @Override public javax.swing.table.TableCellEditor getCellEditor(int row, int column) {
    com.intellij.util.ui.ColumnInfo info = columnInfo(column);
    Object node = nodeAt(row);
    javax.swing.table.TableCellEditor editor = info != null && node != null ? info.getEditor(node) : null;
    return editor != null ? editor : super.getCellEditor(row, column);
  }
  private com.intellij.util.ui.ColumnInfo columnInfo(int column) {
    if (!(myTableModel instanceof ListTreeTableModelOnColumns)) return null;
    com.intellij.util.ui.ColumnInfo[] infos = ((ListTreeTableModelOnColumns)myTableModel).getColumnInfos();
    int index = convertColumnIndexToModel(column);
    return index >= 0 && index < infos.length ? infos[index] : null;
  }
  private Object nodeAt(int row) {
    javax.swing.tree.TreePath path = myTree.getPathForRow(row);
    return path == null ? null : path.getLastPathComponent();
  }
}
