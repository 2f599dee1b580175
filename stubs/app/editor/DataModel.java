// Stand-in for the graph library's option handler: sections of items, and the editors shown for them.
package app.editor;

import java.util.ArrayList;
import java.util.List;

public class DataModel {
  public int minimumWidth;
  private final String title;
  private final List<EditorNode> sections = new ArrayList<>();
  private final List<Editor2> editors = new ArrayList<>();
  private final List<Editor2.NodeObserver> observers = new ArrayList<>();
  private EditorContext context = new EditorContext();

  public DataModel(String title) {
    this.title = title;
  }

  public String getTitle() { return title; }

  public EditorContext getContext() { return context; }

  public void setContext(EditorContext context) { this.context = context; }

  public EditorNode addNode(EditorNode node) {
    sections.add(node);
    return node;
  }

  public int getNodeCount() { return sections.size(); }

  public EditorNode getNode(int index) { return sections.get(index); }

  /** The item named name in any section, or null. */
  public EditorItem item(String name) {
    for (EditorNode node : sections) for (EditorItem item : node.getItems()) if (item.getName().equals(name)) return item;
    return null;
  }

  /** The editors made for this model. */
  public List<Editor2> nodes() { return editors; }

  public void addEditor(Editor2 editor) {
    editors.add(editor);
    for (Editor2.NodeObserver observer : new ArrayList<>(observers)) observer.added(() -> editor);
  }

  public void removeEditor(Editor2 editor) {
    if (editors.remove(editor)) for (Editor2.NodeObserver observer : new ArrayList<>(observers)) observer.removed(() -> editor);
  }

  public void addObserver(Editor2.NodeObserver observer) { observers.add(observer); }
}
