// Stand-in for the host platform's tree node over a structure tree element.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TreeElementWrapper extends AbstractTreeNode<TreeElement> {
  public TreeElementWrapper(Project project, TreeElement value) { super(project, value); }

  public Collection<? extends AbstractTreeNode> getChildren() {
    List<TreeElementWrapper> children = new ArrayList<>();
    // Children keep the element's own order, unsorted, unfiltered and ungrouped, unlike the
    // platform's wrapper, which applies its tree model's sorters, filters and groupers.
    for (TreeElement child : getValue().getChildren()) {
      TreeElementWrapper node = new TreeElementWrapper(getProject(), child);
      node.setParent(this);
      children.add(node);
    }
    return children;
  }

  protected void update(PresentationData presentation) {
    ItemPresentation p = getValue().getPresentation();
    if (p != null) presentation.setPresentableText(p.getPresentableText());
  }

  public void navigate(boolean requestFocus) { if (getValue() instanceof Navigatable) ((Navigatable)getValue()).navigate(requestFocus); }
  public boolean canNavigate() { return getValue() instanceof Navigatable && ((Navigatable)getValue()).canNavigate(); }
  public boolean canNavigateToSource() { return getValue() instanceof Navigatable && ((Navigatable)getValue()).canNavigateToSource(); }
}
