// Stand-in for the host platform's tree structure over tree nodes.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Children pass through no tree structure providers here, unlike the platform's base, where
 * providers may reshape them.
 */
public abstract class AbstractTreeStructureBase extends AbstractTreeStructure {
  protected final Project myProject;

  protected AbstractTreeStructureBase(Project project) { myProject = project; }

  @Override public Object[] getChildElements(Object element) {
    AbstractTreeNode<?> node = (AbstractTreeNode<?>)element;
    Collection<? extends AbstractTreeNode> children = node.getChildren();
    List<Object> result = new ArrayList<>();
    for (AbstractTreeNode child : children) {
      child.setParent(node);
      child.update();
      result.add(child);
    }
    return result.toArray();
  }

  @Override public Object getParentElement(Object element) {
    return element instanceof AbstractTreeNode ? ((AbstractTreeNode<?>)element).getParent() : null;
  }

  @Override public boolean isAlwaysLeaf(Object element) {
    return element instanceof AbstractTreeNode && ((AbstractTreeNode<?>)element).isAlwaysLeaf();
  }
}
