// Stand-in for the host platform's column showing the tree itself.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

public class TreeColumnInfo extends ColumnInfo<Object, Object> {
  public TreeColumnInfo(String name) { super(name); }
  @Override public Class<?> getColumnClass() { return TreeTableModel.class; }
  @Override public Object valueOf(Object o) { return o; }
}
