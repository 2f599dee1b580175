// Stand-in for the host platform's editor of the tree column of a tree table.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.AbstractTableCellEditor;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.EventObject;

public class TreeTableCellEditor extends AbstractTableCellEditor {
  private final TreeTable myTreeTable;
  private final javax.swing.table.TableCellRenderer myRenderer;
  public TreeTableCellEditor(TreeTable treeTable) { myTreeTable = treeTable; myRenderer = null; }
  public TreeTableCellEditor(javax.swing.table.TableCellRenderer renderer) { myTreeTable = null; myRenderer = renderer; }
  @Override public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    if (myRenderer != null) return myRenderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
    return myTreeTable.getTree();
  }
  @Override public Object getCellEditorValue() { return null; }
  @Override public boolean isCellEditable(EventObject e) {
    if (e instanceof MouseEvent && myTreeTable != null) {
      MouseEvent me = (MouseEvent)e;
      JTree tree = myTreeTable.getTree();
      int row = myTreeTable.rowAtPoint(me.getPoint());
      Rectangle cell = myTreeTable.getCellRect(row, 0, true);
      MouseEvent forTree = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), me.getX() - cell.x, tree.getRowBounds(row) == null ? 0 : tree.getRowBounds(row).y + 1, me.getClickCount(), me.isPopupTrigger());
      tree.dispatchEvent(forTree);
    }
    return false;
  }
}
