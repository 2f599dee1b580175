// Stand-in for the host platform's project view tree component.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.Tree;

import javax.swing.tree.TreeModel;

public class ProjectViewTree extends Tree {
  private final Project myProject;

  public ProjectViewTree(Project project, TreeModel model) {
    // Unlike the platform tree, it sets no custom cell renderer.
    super(model);
    myProject = project;
    setRootVisible(false);
    setShowsRootHandles(true);
  }

  public Project getProject() { return myProject; }
}
