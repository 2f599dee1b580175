// Stand-in for the graph library's integer option item.
package app.editor;

public class IntOptionItem extends EditorItem {
  public static final String ATTRIBUTE_MAX_VALUE = "IntOptionItem.maxValue";
  public static final String ATTRIBUTE_MIN_VALUE = "IntOptionItem.minValue";
  public static final String ATTRIBUTE_LENIENT = "IntOptionItem.lenient";

  public IntOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return Integer.class;
  }
}
