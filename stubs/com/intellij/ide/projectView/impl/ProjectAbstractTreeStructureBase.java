// Stand-in for the host platform's project view structure, which also answers data for the selected nodes.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.AbstractTreeStructureBase;
import com.intellij.openapi.project.Project;

import java.util.List;

public abstract class ProjectAbstractTreeStructureBase extends AbstractTreeStructureBase {
  protected ProjectAbstractTreeStructureBase(Project project) { super(project); }

  public Object getDataFromProviders(List<AbstractTreeNode> selected, String dataId) { return null; }
}
