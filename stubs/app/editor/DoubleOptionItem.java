// Stand-in for the graph library's decimal number option item.
package app.editor;

public class DoubleOptionItem extends EditorItem {
  public static final String ATTRIBUTE_MAX_VALUE = "DoubleOptionItem.maxValue";
  public static final String ATTRIBUTE_MIN_VALUE = "DoubleOptionItem.minValue";
  public static final String ATTRIBUTE_LOCALE = "DoubleOptionItem.locale";
  public static final String ATTRIBUTE_LENIENT = "DoubleOptionItem.lenient";

  public DoubleOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return Double.class;
  }
}
