// Stand-in for the host platform's tree cell renderer made of styled text fragments.
package com.intellij.ui;

import com.intellij.util.ui.UIUtil;

import javax.swing.*;
import javax.swing.tree.TreeCellRenderer;
import java.awt.*;

public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
  protected JTree myTree;
  protected boolean myFocused;
  @Override public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    myTree = tree;
    clear();
    mySelected = selected;
    myFocused = hasFocus;
    setFont(tree.getFont());
    // Selected rows always get the focused selection colour here, while the platform uses the
    // unfocused one when the tree lacks focus.
    setBackground(selected ? UIUtil.getTreeSelectionBackground(true) : tree.getBackground());
    setForeground(selected ? UIUtil.getListSelectionForeground() : tree.getForeground());
    customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
    return this;
  }
  public JTree getTree() { return myTree; }
  public boolean isFocused() { return myFocused; }
  public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus);
}
