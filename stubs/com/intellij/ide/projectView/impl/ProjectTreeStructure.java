// Stand-in for the host platform's project view structure of one pane, whose root the pane makes.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;

public abstract class ProjectTreeStructure extends ProjectAbstractTreeStructureBase implements ViewSettings {
  private final String myId;
  private AbstractTreeNode myRoot;

  public ProjectTreeStructure(Project project, String id) {
    super(project);
    myId = id;
  }

  protected abstract AbstractTreeNode createRoot(Project project, ViewSettings settings);

  public String getId() { return myId; }

  @Override public Object getRootElement() {
    if (myRoot == null) {
      myRoot = createRoot(myProject, this);
      myRoot.update();
    }
    return myRoot;
  }
}
