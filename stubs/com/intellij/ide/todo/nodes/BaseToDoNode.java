// Stand-in for the host platform's base of TODO tree nodes: a node that knows its tree builder.
package com.intellij.ide.todo.nodes;

import com.intellij.ide.todo.TodoTreeBuilder;
import com.intellij.ide.todo.TodoTreeStructure;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;

public abstract class BaseToDoNode<T> extends AbstractTreeNode<T> {
  protected final TodoTreeBuilder myBuilder;

  protected BaseToDoNode(Project project, T value, TodoTreeBuilder builder) {
    super(project, value);
    myBuilder = builder;
  }

  protected TodoTreeStructure getTreeStructure() { return myBuilder.getTodoTreeStructure(); }
}
