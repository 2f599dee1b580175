// Stand-in for the host platform's tree helpers.
package com.intellij.util.ui.tree;

import javax.swing.*;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtil {
  public static void expandAll(JTree tree) { for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i); }
  /**
   * Does nothing in this stub, unlike the platform, which installs tree keyboard actions.
   */
  public static void installActions(JTree tree) { }
  public static void expand(JTree tree, int levels) {
    for (int i = 0; i < tree.getRowCount(); i++) { TreePath p = tree.getPathForRow(i); if (p.getPathCount() <= levels) tree.expandRow(i); }
  }
  public static void selectFirstNode(JTree tree) { if (tree.getRowCount() > 0) tree.setSelectionRow(0); }
  public static TreePath getPathFromRoot(TreeNode node) {
    java.util.LinkedList<TreeNode> path = new java.util.LinkedList<>();
    for (TreeNode n = node; n != null; n = n.getParent()) path.addFirst(n);
    return new TreePath(path.toArray());
  }
}
