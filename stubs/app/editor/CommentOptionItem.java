// Stand-in for the graph library's read-only comment option item.
package app.editor;

public class CommentOptionItem extends EditorItem {

  public CommentOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return String.class;
  }
}
