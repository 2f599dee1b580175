// Stand-in for the host platform's tree with an empty-state text.
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.ComponentWithEmptyText;
import com.intellij.util.ui.StatusText;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import java.awt.*;

public class Tree extends JTree implements ComponentWithEmptyText {
  public interface NodeFilter<T> { boolean accept(T node); }

  private final StatusText myEmptyText = new StatusText(this);
  private boolean myPaintBusy;
  public Tree() { this(new DefaultMutableTreeNode()); }
  public Tree(TreeNode root) { super(root); }
  public Tree(TreeModel model) { super(model); }
  @Override public StatusText getEmptyText() { return myEmptyText; }
  public void setPaintBusy(boolean busy) { myPaintBusy = busy; repaint(); }
  /** The innermost component of the row renderer under the point, laid out at the row's bounds. */
  public Component getDeepestRendererComponentAt(int x, int y) {
    int row = getRowForLocation(x, y);
    if (row < 0 || getCellRenderer() == null) return null;
    Rectangle bounds = getRowBounds(row);
    Object node = getPathForRow(row).getLastPathComponent();
    Component c = getCellRenderer().getTreeCellRendererComponent(this, node, isRowSelected(row), isExpanded(row), getModel().isLeaf(node), row, true);
    c.setBounds(bounds);
    c.doLayout();
    Component deepest = SwingUtilities.getDeepestComponentAt(c, x - bounds.x, y - bounds.y);
    return deepest != null ? deepest : c;
  }
  /** A right click selects the row under it (unless it is selected already) before the context menu asks for the selection. */
  @Override protected void processMouseEvent(java.awt.event.MouseEvent e) {
    if (e.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED && SwingUtilities.isRightMouseButton(e)) {
      int row = getRowForLocation(e.getX(), e.getY());
      if (row >= 0 && !isRowSelected(row)) setSelectionRow(row);
    }
    super.processMouseEvent(e);
  }
  public boolean isEmpty() { return getModel() == null || getModel().getRoot() == null || getRowCount() == 0; }
  @Override protected void paintComponent(Graphics g) { super.paintComponent(g); if (isEmpty()) myEmptyText.paint(this, g); }
}
