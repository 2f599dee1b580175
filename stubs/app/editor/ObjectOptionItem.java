// Stand-in for the graph library's option item that holds one of a list of objects.
package app.editor;

import java.util.List;

public class ObjectOptionItem extends EditorItem {
  private final List<?> choices;

  public ObjectOptionItem(String name, Object value, List<?> choices) {
    super(name, value);
    this.choices = choices;
  }

  public List<?> getChoices() {
    return choices;
  }

  public Class getType() {
    return Object.class;
  }
}
