// Stand-in for the host platform's project view pane built from a structure, a tree, a builder and an updater that subclasses make; the tree gives the pane's data.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.DataManager;
import com.intellij.ide.projectView.BaseProjectTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeUpdater;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public abstract class AbstractProjectViewPSIPane extends AbstractProjectViewPane {
  private JComponent myComponent;

  protected AbstractProjectViewPSIPane(Project project) { super(project); }

  @Override public JComponent createComponent() {
    if (myComponent != null) return myComponent;
    myTreeStructure = createStructure();
    DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(null));
    myTree = createTree(model);
    DataManager.registerDataProvider(myTree, this);
    // Enter on a row runs Edit Source on it
    myTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "EditSource");
    myTree.getActionMap().put("EditSource", new AbstractAction() {
      @Override public void actionPerformed(ActionEvent e) {
        AnAction editSource = ActionManager.getInstance().getAction("EditSource");
        if (editSource != null) ActionManager.getInstance().tryToExecute(editSource, null, myTree, ActionPlaces.PROJECT_VIEW_POPUP, true);
      }
    });
    myTreeBuilder = createBuilder(model);
    myTreeBuilder.updateFromRoot();
    // Unlike the platform pane, this stub gives the tree no popup menu and no speed search; it
    // adds only the Enter key binding above.
    myComponent = new JScrollPane(myTree);
    return myComponent;
  }

  protected abstract ProjectAbstractTreeStructureBase createStructure();
  protected abstract ProjectViewTree createTree(DefaultTreeModel treeModel);
  protected abstract BaseProjectTreeBuilder createBuilder(DefaultTreeModel treeModel);
  protected abstract AbstractTreeUpdater createTreeUpdater(AbstractTreeBuilder treeBuilder);
}
