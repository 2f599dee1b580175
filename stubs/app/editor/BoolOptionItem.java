// Stand-in for the graph library's boolean option item.
package app.editor;

public class BoolOptionItem extends EditorItem {

  public BoolOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return Boolean.class;
  }
}
