// Stand-in for the graph library's password option item.
package app.editor;

public class PasswordOptionItem extends EditorItem {

  public PasswordOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return String.class;
  }
}
