// Stand-in for the graph library's option section: a named group of option items.
package app.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorNode {
  public static final String ATTRIBUTE_PARENT_TITLE = "EditorNode.parentTitle";

  private final String name;
  private final List<EditorItem> items = new ArrayList<>();
  private final Map<String, Object> attributes = new HashMap<>();

  public EditorNode(String name) {
    this.name = name;
  }

  public String getName() { return name; }

  public List<EditorItem> getItems() { return items; }

  public EditorNode add(EditorItem item) {
    items.add(item);
    return this;
  }

  public Object getAttribute(String key) { return attributes.get(key); }

  public void setAttribute(String key, Object value) { attributes.put(key, value); }
}
