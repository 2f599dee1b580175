// Stand-in for the host platform's item node of a TODO tree: the text of one TODO item.
package com.intellij.ide.todo.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.todo.TodoTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.TodoItem;

import java.util.Collection;
import java.util.Collections;

public class TodoItemNode extends BaseToDoNode<TodoItem> {
  public TodoItemNode(Project project, TodoItem item, TodoTreeBuilder builder) { super(project, item, builder); }

  @Override public Collection<? extends AbstractTreeNode> getChildren() { return Collections.emptyList(); }

  @Override public boolean isAlwaysLeaf() { return true; }

  @Override protected void update(PresentationData presentation) {
    String text = getValue().getFile().getText();
    // Shows only the item's own text range, without highlighting, where the platform's node shows
    // the item's whole line with highlights.
    presentation.setPresentableText(text == null ? "" : getValue().getTextRange().substring(text));
  }
}
