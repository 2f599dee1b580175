// Stand-in for the host platform's summary node of a TODO tree: one child per file the tree takes.
package com.intellij.ide.todo.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.todo.ToDoSummary;
import com.intellij.ide.todo.TodoTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SummaryNode extends BaseToDoNode<ToDoSummary> {
  public SummaryNode(Project project, ToDoSummary value, TodoTreeBuilder builder) { super(project, value, builder); }

  /**
   * Files are listed flat under the summary, where the platform's node can group them by module,
   * package or directory.
   */
  @Override public Collection<? extends AbstractTreeNode> getChildren() {
    List<AbstractTreeNode> children = new ArrayList<>();
    for (Iterator<PsiFile> it = myBuilder.getAllFiles(); it.hasNext(); ) {
      PsiFile file = it.next();
      if (file != null && getTreeStructure().accept(file)) children.add(new TodoFileNode(getProject(), file, myBuilder, false));
    }
    return children;
  }

  @Override protected void update(PresentationData presentation) {
    int files = getChildren().size();
    presentation.setPresentableText("Found TODO items in " + files + (files == 1 ? " file" : " files"));
  }
}
