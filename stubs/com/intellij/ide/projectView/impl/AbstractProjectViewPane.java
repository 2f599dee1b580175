// Stand-in for the host platform's project view pane: a tree over a structure, its selection and the data it gives actions.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProjectViewPane implements DataProvider, Disposable {
  public static final ExtensionPointName<AbstractProjectViewPane> EP_NAME = ExtensionPointName.create("com.intellij.projectViewPane");

  protected final Project myProject;
  protected JTree myTree;
  protected AbstractTreeStructure myTreeStructure;
  protected AbstractTreeBuilder myTreeBuilder;

  protected AbstractProjectViewPane(Project project) { myProject = project; }

  public abstract String getId();
  public String getTitle() { return getId(); }
  public Icon getIcon() { return null; }
  public int getWeight() { return 0; }
  public abstract JComponent createComponent();

  public JTree getTree() { return myTree; }
  public AbstractTreeBuilder getTreeBuilder() { return myTreeBuilder; }
  public AbstractTreeStructure getTreeStructure() { return myTreeStructure; }
  public JComponent getComponentToFocus() { return myTree; }

  public ActionCallback updateFromRoot(boolean restoreExpandedPaths) {
    if (myTreeBuilder != null) myTreeBuilder.updateFromRoot();
    return ActionCallback.DONE;
  }

  public void select(Object element, VirtualFile file, boolean requestFocus) {
    if (myTreeBuilder == null) return;
    myTreeBuilder.select(element != null ? element : file, null);
    if (requestFocus && myTree != null) myTree.requestFocusInWindow();
  }

  /** The tree nodes of the selected rows, in selection order. */
  public List<AbstractTreeNode> getSelectedNodes() {
    List<AbstractTreeNode> result = new ArrayList<>();
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return result;
    for (TreePath path : paths) {
      Object last = path.getLastPathComponent();
      Object value = last instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)last).getUserObject() : last;
      if (value instanceof AbstractTreeNode) result.add((AbstractTreeNode)value);
    }
    return result;
  }

  public Object[] getSelectedElements() { return getSelectedNodes().toArray(); }

  /**
   * Only the structure's data providers answer here, and a structure of another type gives null
   * for every key, whereas the host platform's pane also answers keys such as the selected PSI
   * elements and navigatables itself.
   */
  @Override public Object getData(String dataId) {
    if (myTreeStructure instanceof ProjectAbstractTreeStructureBase) {
      return ((ProjectAbstractTreeStructureBase)myTreeStructure).getDataFromProviders(getSelectedNodes(), dataId);
    }
    return null;
  }

  @Override public void dispose() {
    if (myTreeBuilder != null) myTreeBuilder.dispose();
  }
}
