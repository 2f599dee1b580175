// Stand-in for the graph library's editor made of child editors.
package app.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeEditor implements Editor2, ParentNode {
  private final List<Editor2> children;

  protected CompositeEditor(int capacity) {
    children = new ArrayList<>(capacity);
  }

  protected void addEditor(Editor2 editor) { children.add(editor); }

  public int size() { return children.size(); }

  public Iterator childIterator() { return children.iterator(); }

  public Editor2 childAt(int index) { return children.get(index); }

  public void commit() { for (Editor2 child : children) child.commit(); }

  public void revert() { for (Editor2 child : children) child.revert(); }

  public void reset() { for (Editor2 child : children) child.reset(); }

  abstract void applyEnabled(boolean enabled);

  abstract void applyEditable(boolean editable);

  /** Sets every item editor below node enabled or not. */
  static void applyEnabled(boolean enabled, ParentNode node) {
    for (int i = 0; i < node.size(); i++) {
      Editor2 child = node.childAt(i);
      if (child instanceof ItemEditor) ((ItemEditor)child).setEnabled(enabled);
      if (child instanceof ParentNode) applyEnabled(enabled, (ParentNode)child);
    }
  }

  /** Sets every item editor below node editable or not. */
  static void applyEditable(boolean editable, ParentNode node) {
    for (int i = 0; i < node.size(); i++) {
      Editor2 child = node.childAt(i);
      if (child instanceof ItemEditor) ((ItemEditor)child).setEditable(editable);
      if (child instanceof ParentNode) applyEditable(editable, (ParentNode)child);
    }
  }
}
