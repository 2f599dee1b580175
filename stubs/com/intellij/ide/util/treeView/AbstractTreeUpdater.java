// Stand-in for the host platform's tree updater: rebuilds the requested subtrees on the event thread.
package com.intellij.ide.util.treeView;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;

public class AbstractTreeUpdater {
  private final AbstractTreeBuilder myBuilder;

  public AbstractTreeUpdater(AbstractTreeBuilder treeBuilder) { myBuilder = treeBuilder; }

  public AbstractTreeBuilder getTreeBuilder() { return myBuilder; }

  public void addSubtreeToUpdate(DefaultMutableTreeNode node) {
    run(() -> myBuilder.updateSubtree(node));
  }

  /** Rebuilds under the node showing the element; true when one does. */
  public boolean addSubtreeToUpdateByElement(Object element) {
    DefaultMutableTreeNode node = myBuilder.getNodeForElement(element);
    if (node == null) return false;
    addSubtreeToUpdate(node);
    return true;
  }

  private static void run(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run(); else SwingUtilities.invokeLater(runnable);
  }
}
