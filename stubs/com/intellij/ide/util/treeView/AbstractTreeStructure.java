// Stand-in for the host platform's tree structure: root, children and parents of elements.
package com.intellij.ide.util.treeView;

public abstract class AbstractTreeStructure {
  public abstract Object getRootElement();
  public abstract Object[] getChildElements(Object element);
  public abstract Object getParentElement(Object element);
  public boolean isAlwaysLeaf(Object element) { return false; }
  public void commit() { }
  public boolean hasSomethingToCommit() { return false; }
}
