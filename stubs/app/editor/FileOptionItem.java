// Stand-in for the graph library's file path option item.
package app.editor;

public class FileOptionItem extends EditorItem {

  public FileOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return String.class;
  }
}
