// Stand-in for the host platform's root of a TODO tree: holds the summary node.
package com.intellij.ide.todo.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.todo.ToDoSummary;
import com.intellij.ide.todo.TodoTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.Collections;

public class ToDoRootNode extends BaseToDoNode<Object> {
  private final SummaryNode mySummaryNode;

  public ToDoRootNode(Project project, Object value, TodoTreeBuilder builder, ToDoSummary summary) {
    super(project, value, builder);
    mySummaryNode = createSummaryNode(summary);
  }

  protected SummaryNode createSummaryNode(ToDoSummary summary) { return new SummaryNode(getProject(), summary, myBuilder); }

  @Override public Collection<? extends AbstractTreeNode> getChildren() { return Collections.singletonList(mySummaryNode); }

  @Override protected void update(PresentationData presentation) { }
}
