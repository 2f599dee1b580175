// Stand-in for the host platform's tree builder: fills a Swing tree model from a tree structure and rebuilds parts of it on request.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.AsyncResult;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.util.*;

/**
 * Builds every node at once, on the calling thread, by walking the structure's children
 * recursively, where the platform's builder makes nodes lazily as they are expanded and does part
 * of its work in the background.
 */
public class AbstractTreeBuilder {
  private final JTree myTree;
  private final DefaultTreeModel myTreeModel;
  private final AbstractTreeStructure myTreeStructure;
  private final Comparator myComparator;
  private AbstractTreeUpdater myUpdater;
  private boolean myDisposed;

  public AbstractTreeBuilder(JTree tree, DefaultTreeModel treeModel, AbstractTreeStructure treeStructure, Comparator comparator) {
    myTree = tree;
    myTreeModel = treeModel;
    myTreeStructure = treeStructure;
    myComparator = comparator;
    if (tree != null && tree.getModel() != treeModel) tree.setModel(treeModel);
  }

  protected AbstractTreeUpdater createUpdater() { return new AbstractTreeUpdater(this); }

  public final AbstractTreeUpdater getUpdater() {
    if (myUpdater == null) myUpdater = createUpdater();
    return myUpdater;
  }

  public JTree getTree() { return myTree; }
  public DefaultTreeModel getTreeModel() { return myTreeModel; }
  public AbstractTreeStructure getTreeStructure() { return myTreeStructure; }
  public DefaultMutableTreeNode getRootNode() { return (DefaultMutableTreeNode)myTreeModel.getRoot(); }
  public boolean isDisposed() { return myDisposed; }
  /**
   * Only sets the flag that updateSubtree checks, where the platform's dispose also releases the
   * builder's tree UI.
   */
  public void dispose() { myDisposed = true; }

  /** Builds the whole model again from the structure's root, keeping the expanded and selected nodes of its elements. */
  public void updateFromRoot() {
    Runnable restore = myTreeModel.getRoot() instanceof DefaultMutableTreeNode ? keepExpandedAndSelected((DefaultMutableTreeNode)myTreeModel.getRoot()) : null;
    Object root = myTreeStructure.getRootElement();
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
    buildChildren(rootNode, root, new HashSet<>());
    myTreeModel.setRoot(rootNode);
    if (myTree != null) myTree.expandPath(new TreePath(rootNode.getPath()));
    expandAlwaysExpanded(rootNode);
    if (restore != null) restore.run();
  }

  /** Notes the elements of the expanded nodes under [node] and of the selected nodes; the result expands and selects their nodes again. */
  private Runnable keepExpandedAndSelected(DefaultMutableTreeNode node) {
    if (myTree == null) return () -> { };
    List<Object> expanded = new ArrayList<>(), selected = new ArrayList<>();
    Enumeration<TreePath> paths = myTree.getExpandedDescendants(new TreePath(node.getPath()));
    while (paths != null && paths.hasMoreElements()) expanded.add(((DefaultMutableTreeNode)paths.nextElement().getLastPathComponent()).getUserObject());
    for (TreePath path : Optional.ofNullable(myTree.getSelectionPaths()).orElse(new TreePath[0])) selected.add(((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
    return () -> {
      for (Object element : expanded) {
        DefaultMutableTreeNode shown = getNodeForElement(element);
        if (shown != null) myTree.expandPath(new TreePath(shown.getPath()));
      }
      List<TreePath> again = new ArrayList<>();
      for (Object element : selected) {
        DefaultMutableTreeNode shown = getNodeForElement(element);
        if (shown != null) again.add(new TreePath(shown.getPath()));
      }
      if (!again.isEmpty()) myTree.setSelectionPaths(again.toArray(new TreePath[0]));
    };
  }

  /** Expands the nodes under [node] whose element asks to be always expanded. */
  private void expandAlwaysExpanded(DefaultMutableTreeNode node) {
    if (myTree == null) return;
    Enumeration<?> all = node.breadthFirstEnumeration();
    while (all.hasMoreElements()) {
      DefaultMutableTreeNode each = (DefaultMutableTreeNode)all.nextElement();
      if (each.getUserObject() instanceof AbstractTreeNode && ((AbstractTreeNode<?>)each.getUserObject()).isAlwaysExpand()) {
        myTree.expandPath(new TreePath(each.getPath()));
      }
    }
  }

  /**
   * Returns the element as given and already done, where the platform's builder looks for a valid
   * element that can stand for it.
   */
  public AsyncResult<Object> revalidateElement(Object element) { return AsyncResult.done(element); }

  /**
   * Ignores forceResort and reports done at once, even when the update went to invokeLater and has
   * not run yet; the platform's callback completes only after the update.
   */
  public ActionCallback queueUpdateFrom(Object element, boolean forceResort) {
    getUpdater().addSubtreeToUpdateByElement(element);
    return ActionCallback.DONE;
  }

  public void addSubtreeToUpdateByElement(Object element) { getUpdater().addSubtreeToUpdateByElement(element); }

  /** Rebuilds the children of a tree node from its element, keeping the node itself and the expanded and selected nodes of its elements. */
  public void updateSubtree(DefaultMutableTreeNode node) {
    if (myDisposed || node == null) return;
    if (node == myTreeModel.getRoot() || node.getParent() == null) { updateFromRoot(); return; }
    Object element = node.getUserObject();
    revalidateElement(element);
    if (element instanceof AbstractTreeNode) ((AbstractTreeNode<?>)element).update();
    Set<Object> ancestors = new HashSet<>();
    for (Object o : node.getUserObjectPath()) ancestors.add(o);
    ancestors.remove(element);
    Runnable restore = keepExpandedAndSelected(node);
    node.removeAllChildren();
    buildChildren(node, element, ancestors);
    myTreeModel.nodeStructureChanged(node);
    expandAlwaysExpanded(node);
    restore.run();
  }

  /** The tree node that shows the element, or a node whose value can stand for it; null when none does. */
  public DefaultMutableTreeNode getNodeForElement(Object element) {
    Object root = myTreeModel.getRoot();
    if (!(root instanceof DefaultMutableTreeNode)) return null;
    Enumeration<?> all = ((DefaultMutableTreeNode)root).breadthFirstEnumeration();
    DefaultMutableTreeNode represented = null;
    while (all.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
      Object value = node.getUserObject();
      if (Objects.equals(value, element)) return node;
      if (represented == null && value instanceof AbstractTreeNode && ((AbstractTreeNode<?>)value).canRepresent(element)) represented = node;
    }
    return represented;
  }

  /**
   * Calls onDone at once, and selects nothing when no node shows the element, where the platform's
   * select can first build the nodes down to it.
   */
  public void select(Object element, Runnable onDone) {
    DefaultMutableTreeNode node = getNodeForElement(element);
    if (node != null && myTree != null) {
      TreePath path = new TreePath(node.getPath());
      myTree.setSelectionPath(path);
      myTree.scrollPathToVisible(path);
    }
    if (onDone != null) onDone.run();
  }

  public void expand(Object element, Runnable onDone) {
    DefaultMutableTreeNode node = getNodeForElement(element);
    if (node != null && myTree != null) myTree.expandPath(new TreePath(node.getPath()));
    if (onDone != null) onDone.run();
  }

  private void buildChildren(DefaultMutableTreeNode node, Object element, Set<Object> ancestors) {
    if (myTreeStructure.isAlwaysLeaf(element) || !ancestors.add(element)) return;
    List<Object> children = new ArrayList<>(Arrays.asList(myTreeStructure.getChildElements(element)));
    children.sort(this::compare);
    for (Object child : children) {
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
      node.add(childNode);
      buildChildren(childNode, child, ancestors);
    }
    ancestors.remove(element);
  }

  @SuppressWarnings("unchecked")
  private int compare(Object a, Object b) {
    if (myComparator != null) return myComparator.compare(a, b);
    if (a instanceof ProjectViewNode && b instanceof ProjectViewNode) {
      Comparable ka = ((ProjectViewNode<?>)a).getSortKey();
      Comparable kb = ((ProjectViewNode<?>)b).getSortKey();
      if (ka != null && kb != null) {
        try { return ka.compareTo(kb); } catch (ClassCastException e) { return 0; }
      }
    }
    return 0;
  }
}
