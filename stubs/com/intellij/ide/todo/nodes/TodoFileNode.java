// Stand-in for the host platform's file node of a TODO tree: one child per TODO item of the file.
package com.intellij.ide.todo.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.todo.TodoTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.TodoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TodoFileNode extends BaseToDoNode<PsiFile> {
  private final boolean mySingleFileMode;

  public TodoFileNode(Project project, PsiFile file, TodoTreeBuilder builder, boolean singleFileMode) {
    super(project, file, builder);
    mySingleFileMode = singleFileMode;
  }

  private TodoItem[] items() { return getTreeStructure().getSearchHelper().findTodoItems(getValue()); }

  @Override public Collection<? extends AbstractTreeNode> getChildren() {
    List<AbstractTreeNode> children = new ArrayList<>();
    for (TodoItem item : items()) children.add(new TodoItemNode(getProject(), item, myBuilder));
    return children;
  }

  @Override protected void update(PresentationData presentation) {
    int count = items().length;
    presentation.setPresentableText(mySingleFileMode ? getValue().getName() : getValue().getName() + " (" + count + (count == 1 ? " item)" : " items)"));
  }
}
