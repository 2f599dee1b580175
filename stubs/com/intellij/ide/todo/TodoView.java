// Stand-in for the host platform's TODO view service: the TODO tool window's tree of all TODO items.
package com.intellij.ide.todo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentFactory;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TodoView {
  private final Project myProject;
  private AllTodosTreeBuilder myAllTodos;

  public TodoView(Project project) { myProject = project; }

  protected AllTodosTreeBuilder createAllTodoBuilder(JTree tree, DefaultTreeModel treeModel, Project project) {
    return new AllTodosTreeBuilder(tree, treeModel, project);
  }

  /** Puts the "Project" tab, a tree of every TODO item, into the tool window. */
  public void initToolWindow(ToolWindow toolWindow) {
    DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
    JTree tree = new JTree(model);
    myAllTodos = createAllTodoBuilder(tree, model, myProject);
    myAllTodos.init();
    toolWindow.getContentManager().addContent(ContentFactory.SERVICE.getInstance().createContent(new JScrollPane(tree), "Project", false));
  }

  public AllTodosTreeBuilder getAllTodosBuilder() { return myAllTodos; }

  /** Builds the tree again from the TODO search. */
  public void refresh() { if (myAllTodos != null) myAllTodos.updateFromRoot(); }
}
