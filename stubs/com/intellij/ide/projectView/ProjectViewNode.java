// Stand-in for the host platform's project view node: a tree node that knows its settings and the files under it.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class ProjectViewNode<Value> extends AbstractTreeNode<Value> {
  private final ViewSettings mySettings;

  protected ProjectViewNode(Project project, Value value, ViewSettings viewSettings) {
    super(project, value);
    mySettings = viewSettings;
  }

  public final ViewSettings getSettings() { return mySettings; }
  public abstract boolean contains(VirtualFile file);
  public VirtualFile getVirtualFile() { return null; }
  public boolean validate() { return true; }
  public Comparable getSortKey() { return null; }
  public Comparable getTypeSortKey() { return null; }
}
