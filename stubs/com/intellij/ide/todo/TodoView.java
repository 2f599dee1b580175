// Stand-in for the host platform's TODO view service: the TODO tool window's tree of all TODO items.
package com.intellij.ide.todo;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.TodoItem;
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
    // the root is no row of its own: the summary and the files are the top rows
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    myAllTodos = createAllTodoBuilder(tree, model, myProject);
    myAllTodos.init();
    // the chosen row's place is the tree's navigatable: a double click or Enter opens it
    com.intellij.ide.DataManager.registerDataProvider(tree, dataId -> com.intellij.openapi.actionSystem.CommonDataKeys.NAVIGATABLE.is(dataId) ? navigatable(tree.getLastSelectedPathComponent()) : null);
    com.intellij.util.EditSourceOnDoubleClickHandler.install(tree);
    com.intellij.util.EditSourceOnEnterKeyHandler.install(tree);
    toolWindow.getContentManager().addContent(ContentFactory.SERVICE.getInstance().createContent(new JScrollPane(tree), "Project", false));
  }

  /** The file of a TODO item at the item, or of a file row at its start. */
  private OpenFileDescriptor navigatable(Object node) {
    Object value = node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)node).getUserObject() instanceof AbstractTreeNode
                   ? ((AbstractTreeNode<?>)((DefaultMutableTreeNode)node).getUserObject()).getValue() : null;
    PsiFile file = value instanceof TodoItem ? ((TodoItem)value).getFile() : value instanceof PsiFile ? (PsiFile)value : null;
    if (file == null || file.getVirtualFile() == null) return null;
    return new OpenFileDescriptor(myProject, file.getVirtualFile(), value instanceof TodoItem ? ((TodoItem)value).getTextRange().getStartOffset() : 0);
  }

  public AllTodosTreeBuilder getAllTodosBuilder() { return myAllTodos; }

  /** Builds the tree again from the TODO search. */
  public void refresh() { if (myAllTodos != null) myAllTodos.updateFromRoot(); }
}
