// Stand-in for the host platform's TODO tree builder of the whole project.
package com.intellij.ide.todo;

import com.intellij.openapi.project.Project;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class AllTodosTreeBuilder extends TodoTreeBuilder {
  public AllTodosTreeBuilder(JTree tree, DefaultTreeModel treeModel, Project project) { super(tree, treeModel, project); }

  @Override protected TodoTreeStructure createTreeStructure() { return new AllTodosTreeStructure(myProject); }
}
