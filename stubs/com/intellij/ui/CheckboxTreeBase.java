// Stand-in for the host platform's tree of checkable nodes: a check box beside each node's text.
package com.intellij.ui;

import com.intellij.ui.treeStructure.Tree;

import javax.swing.*;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import java.awt.*;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class CheckboxTreeBase extends Tree {
  public enum NodeState { FULL, CLEAR, PARTIAL }

  private final List<CheckboxTreeListener> myListeners = new ArrayList<>();

  public CheckboxTreeBase() { this(new CheckboxTree.CheckboxTreeCellRenderer(), null); }
  public CheckboxTreeBase(CheckboxTree.CheckboxTreeCellRenderer cellRenderer, CheckedTreeNode root) {
    super(root == null ? new DefaultTreeModel(new CheckedTreeNode()) : new DefaultTreeModel(root));
    setCellRenderer(cellRenderer);
    setRootVisible(false);
    setShowsRootHandles(true);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof CheckedTreeNode)) return;
        CheckedTreeNode node = (CheckedTreeNode)path.getLastPathComponent();
        Rectangle bounds = getPathBounds(path);
        int checkboxWidth = new JCheckBox().getPreferredSize().width;
        if (e.getClickCount() == 2) { for (CheckboxTreeListener l : new ArrayList<>(myListeners)) l.mouseDoubleClicked(node); }
        else if (bounds != null && e.getX() < bounds.x + checkboxWidth) toggleNode(node);
      }
    });
    addKeyListener(new KeyAdapter() {
      @Override public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_SPACE) return;
        TreePath path = getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof CheckedTreeNode) { toggleNode((CheckedTreeNode)path.getLastPathComponent()); e.consume(); }
      }
    });
  }

  public void addCheckboxTreeListener(CheckboxTreeListener listener) { myListeners.add(listener); }
  public void removeCheckboxTreeListener(CheckboxTreeListener listener) { myListeners.remove(listener); }

  protected void toggleNode(CheckedTreeNode node) { setNodeState(node, !node.isChecked()); }

  /** Checks or unchecks the node and, below it, every enabled node; listeners hear about each change. */
  public void setNodeState(CheckedTreeNode node, boolean checked) {
    if (!node.isEnabled()) return;
    for (CheckboxTreeListener l : new ArrayList<>(myListeners)) l.beforeNodeStateChanged(node);
    node.setChecked(checked);
    for (CheckboxTreeListener l : new ArrayList<>(myListeners)) l.nodeStateChanged(node);
    // There is no check policy here: children always follow the node and its parents are never
    // updated, while the platform's policy can also check or uncheck parents.
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      if (child instanceof CheckedTreeNode) setNodeState((CheckedTreeNode)child, checked);
    }
    repaint();
  }

  /** Whether none, some or all checkable nodes under the node are checked. */
  public static NodeState getNodeStatus(CheckedTreeNode node) {
    if (node.getChildCount() == 0) return node.isChecked() ? NodeState.FULL : NodeState.CLEAR;
    NodeState result = null;
    for (int i = 0; i < node.getChildCount(); i++) {
      if (!(node.getChildAt(i) instanceof CheckedTreeNode)) continue;
      NodeState s = getNodeStatus((CheckedTreeNode)node.getChildAt(i));
      if (result == null) result = s; else if (result != s) return NodeState.PARTIAL;
    }
    return result == null ? (node.isChecked() ? NodeState.FULL : NodeState.CLEAR) : result;
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getCheckedNodes(Class<T> nodeType, Tree.NodeFilter<T> filter) {
    List<T> result = new ArrayList<>();
    collect((TreeNode)getModel().getRoot(), nodeType, filter, result);
    return result.toArray((T[])java.lang.reflect.Array.newInstance(nodeType, 0));
  }
  private <T> void collect(TreeNode node, Class<T> type, Tree.NodeFilter<T> filter, List<T> out) {
    if (node instanceof CheckedTreeNode && ((CheckedTreeNode)node).isChecked()) {
      Object user = ((CheckedTreeNode)node).getUserObject();
      if (type.isInstance(user) && (filter == null || filter.accept(type.cast(user)))) out.add(type.cast(user));
    }
    for (int i = 0; i < node.getChildCount(); i++) collect(node.getChildAt(i), type, filter, out);
  }
}
