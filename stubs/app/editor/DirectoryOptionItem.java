// Stand-in for the graph library's folder path option item.
package app.editor;

public class DirectoryOptionItem extends EditorItem {

  public DirectoryOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return String.class;
  }
}
