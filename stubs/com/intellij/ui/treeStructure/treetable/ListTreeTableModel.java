// Stand-in for the host platform's tree-table model over ColumnInfos.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.TreeNode;

public class ListTreeTableModel extends ListTreeTableModelOnColumns {
  public ListTreeTableModel(TreeNode root, ColumnInfo[] columns) { super(root, columns); }
}
