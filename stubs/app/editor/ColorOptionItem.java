// Stand-in for the graph library's colour option item.
package app.editor;

public class ColorOptionItem extends EditorItem {
  public static final String ATTRIBUTE_ALLOW_TEXT_INPUT = "ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT";

  public ColorOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return java.awt.Color.class;
  }
}
