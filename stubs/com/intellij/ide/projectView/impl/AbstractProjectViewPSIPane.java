// Stand-in for the host platform's project view pane built from a structure, a tree, a builder and an updater that subclasses make; the tree gives the pane's data.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.DataManager;
import com.intellij.ide.projectView.BaseProjectTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeUpdater;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public abstract class AbstractProjectViewPSIPane extends AbstractProjectViewPane {
  private JComponent myComponent;

  protected AbstractProjectViewPSIPane(Project project) { super(project); }

  @Override public JComponent createComponent() {
    if (myComponent != null) return myComponent;
    myTreeStructure = createStructure();
    DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(null));
    myTree = createTree(model);
    DataManager.registerDataProvider(myTree, this);
    myTreeBuilder = createBuilder(model);
    myTreeBuilder.updateFromRoot();
    myComponent = new JScrollPane(myTree);
    return myComponent;
  }

  protected abstract ProjectAbstractTreeStructureBase createStructure();
  protected abstract ProjectViewTree createTree(DefaultTreeModel treeModel);
  protected abstract BaseProjectTreeBuilder createBuilder(DefaultTreeModel treeModel);
  protected abstract AbstractTreeUpdater createTreeUpdater(AbstractTreeBuilder treeBuilder);
}
