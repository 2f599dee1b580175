// Stand-in for the host platform's tree painted inside the first column of a tree table.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.treeStructure.Tree;

import javax.swing.tree.TreeModel;
import java.awt.*;

public class TreeTableTree extends Tree {
  private final TreeTable myTreeTable;
  private int myVisibleRow;
  public TreeTableTree(TreeModel model, TreeTable treeTable) { super(model); myTreeTable = treeTable; }
  public TreeTable getTreeTable() { return myTreeTable; }
  public void setVisibleRow(int row) { myVisibleRow = row; }
  @Override public void setBounds(int x, int y, int w, int h) { super.setBounds(x, 0, w, myTreeTable.getHeight()); }
  @Override public void paint(Graphics g) {
    Rectangle r = getRowBounds(myVisibleRow);
    g.translate(0, r == null ? 0 : -r.y);
    super.paint(g);
  }
  /** The tooltip at a point of the cell of the row painted last (a table asks its renderer so). */
  @Override public String getToolTipText(java.awt.event.MouseEvent e) {
    Rectangle r = getRowBounds(myVisibleRow);
    return super.getToolTipText(r == null ? e : new java.awt.event.MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY() + r.y, e.getClickCount(), e.isPopupTrigger()));
  }
}
