// Stand-in for the host platform's TODO tree structure: root node, summary and which files the tree takes.
package com.intellij.ide.todo;

import com.intellij.ide.todo.nodes.ToDoRootNode;
import com.intellij.ide.util.treeView.AbstractTreeStructureBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.PsiTodoSearchHelper;

public abstract class TodoTreeStructure extends AbstractTreeStructureBase {
  protected final ToDoSummary mySummaryElement = new ToDoSummary();
  protected TodoTreeBuilder myBuilder;
  private Object myRootElement;

  protected TodoTreeStructure(Project project) { super(project); }

  public void setTreeBuilder(TodoTreeBuilder builder) {
    myBuilder = builder;
    myRootElement = createRootElement();
  }

  protected Object createRootElement() { return new ToDoRootNode(myProject, new Object(), myBuilder, mySummaryElement); }

  public abstract boolean accept(PsiFile psiFile);

  public PsiTodoSearchHelper getSearchHelper() { return PsiTodoSearchHelper.SERVICE.getInstance(myProject); }

  @Override public Object getRootElement() { return myRootElement; }
}
