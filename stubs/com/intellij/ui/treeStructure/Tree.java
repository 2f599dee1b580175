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
  private final StatusText myEmptyText = new StatusText(this);
  private boolean myPaintBusy;
  public Tree() { this(new DefaultMutableTreeNode()); }
  public Tree(TreeNode root) { super(root); }
  public Tree(TreeModel model) { super(model); }
  @Override public StatusText getEmptyText() { return myEmptyText; }
  public void setPaintBusy(boolean busy) { myPaintBusy = busy; repaint(); }
  public boolean isEmpty() { return getModel() == null || getModel().getRoot() == null || getRowCount() == 0; }
  @Override protected void paintComponent(Graphics g) { super.paintComponent(g); if (isEmpty()) myEmptyText.paint(this, g); }
}
