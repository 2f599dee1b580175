// Stand-in for the host platform's tree model base with listener support.
package com.intellij.util.ui.tree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeModel implements TreeModel {
  protected final List<TreeModelListener> listeners = new CopyOnWriteArrayList<>();

  @Override public void addTreeModelListener(TreeModelListener l) { listeners.add(l); }
  @Override public void removeTreeModelListener(TreeModelListener l) { listeners.remove(l); }

  protected void treeNodesChanged(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent e = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener l : listeners) l.treeNodesChanged(e);
  }

  protected void treeNodesInserted(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent e = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener l : listeners) l.treeNodesInserted(e);
  }

  protected void treeNodesRemoved(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent e = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener l : listeners) l.treeNodesRemoved(e);
  }

  protected void treeStructureChanged(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent e = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener l : listeners) l.treeStructureChanged(e);
  }
}
