// Stand-in for the host platform's project pane tree builder.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.projectView.BaseProjectTreeBuilder;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import javax.swing.tree.DefaultTreeModel;
import java.util.Comparator;

public class ProjectTreeBuilder extends BaseProjectTreeBuilder {
  public ProjectTreeBuilder(Project project, JTree tree, DefaultTreeModel treeModel, Comparator comparator, ProjectAbstractTreeStructureBase treeStructure) {
    // Unlike the platform builder, it adds no change listeners.
    super(project, tree, treeModel, treeStructure, comparator);
  }
}
