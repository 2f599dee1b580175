// Stand-in for the host platform's TODO tree builder: fills a tree from its TODO tree structure.
package com.intellij.ide.todo;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.PsiTodoSearchHelper;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import java.util.Arrays;
import java.util.Iterator;

public abstract class TodoTreeBuilder extends AbstractTreeBuilder {
  protected final Project myProject;

  public TodoTreeBuilder(JTree tree, DefaultTreeModel treeModel, Project project) {
    super(tree, treeModel, new LazyStructure(), null);
    myProject = project;
  }

  protected abstract TodoTreeStructure createTreeStructure();

  /** Makes the tree structure and builds the tree from it. */
  public void init() {
    TodoTreeStructure structure = createTreeStructure();
    structure.setTreeBuilder(this);
    ((LazyStructure)super.getTreeStructure()).myDelegate = structure;
    updateFromRoot();
  }

  public Project getProject() { return myProject; }

  public TodoTreeStructure getTodoTreeStructure() { return ((LazyStructure)super.getTreeStructure()).myDelegate; }

  /** The files the TODO search finds, whether this tree takes them or not. */
  public Iterator<PsiFile> getAllFiles() {
    PsiTodoSearchHelper helper = PsiTodoSearchHelper.SERVICE.getInstance(myProject);
    return helper == null ? java.util.Collections.emptyIterator() : Arrays.asList(helper.findFilesWithTodoItems()).iterator();
  }


  /** Passes the calls to the tree structure, which exists only once the builder does. */
  private static final class LazyStructure extends com.intellij.ide.util.treeView.AbstractTreeStructure {
    TodoTreeStructure myDelegate;
    @Override public Object getRootElement() { return myDelegate.getRootElement(); }
    @Override public Object[] getChildElements(Object element) { return myDelegate.getChildElements(element); }
    @Override public Object getParentElement(Object element) { return myDelegate.getParentElement(element); }
    @Override public boolean isAlwaysLeaf(Object element) { return myDelegate.isAlwaysLeaf(element); }
  }
}
