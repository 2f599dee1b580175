// Stand-in for the host platform's tree table whose tree column has check boxes.
package com.intellij.ui;

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import com.intellij.util.ui.ColumnInfo;

import javax.swing.*;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import java.awt.*;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class CheckboxTreeTable extends TreeTable {
  private final List<CheckboxTreeListener> myListeners = new ArrayList<>();

  public CheckboxTreeTable(CheckedTreeNode root, CheckboxTree.CheckboxTreeCellRenderer renderer, ColumnInfo[] columns) {
    super(new ListTreeTableModelOnColumns(root, columns));
    getTree().setCellRenderer(renderer);
    setRootVisible(false);
    getTree().setShowsRootHandles(true);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        if (row < 0 || columnAtPoint(e.getPoint()) != 0) return;
        TreePath path = getTree().getPathForRow(row);
        if (path == null || !(path.getLastPathComponent() instanceof CheckedTreeNode)) return;
        Rectangle bounds = getTree().getRowBounds(row);
        int checkboxWidth = new JCheckBox().getPreferredSize().width;
        if (bounds != null && e.getX() >= bounds.x && e.getX() < bounds.x + checkboxWidth) toggle((CheckedTreeNode)path.getLastPathComponent());
      }
    });
    addKeyListener(new KeyAdapter() {
      @Override public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_SPACE) return;
        int row = getSelectedRow();
        TreePath path = row < 0 ? null : getTree().getPathForRow(row);
        if (path != null && path.getLastPathComponent() instanceof CheckedTreeNode) { toggle((CheckedTreeNode)path.getLastPathComponent()); e.consume(); }
      }
    });
  }
  public void addCheckboxTreeListener(CheckboxTreeListener listener) { myListeners.add(listener); }
  private void toggle(CheckedTreeNode node) { setNodeState(node, !node.isChecked()); }
  /** Checks or unchecks the node and every enabled node under it; listeners hear about each change. */
  public void setNodeState(CheckedTreeNode node, boolean checked) {
    // Only this node and its enabled descendants change here, whereas the platform's default check
    // policy also updates parent nodes to match their children.
    if (!node.isEnabled()) return;
    for (CheckboxTreeListener l : new ArrayList<>(myListeners)) l.beforeNodeStateChanged(node);
    node.setChecked(checked);
    for (CheckboxTreeListener l : new ArrayList<>(myListeners)) l.nodeStateChanged(node);
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      if (child instanceof CheckedTreeNode) setNodeState((CheckedTreeNode)child, checked);
    }
    repaint();
  }
}
