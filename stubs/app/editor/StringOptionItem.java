// Stand-in for the graph library's text option item.
package app.editor;

public class StringOptionItem extends EditorItem {
  public static final String ATTRIBUTE_ROWS = "StringOptionItem.rows";
  public static final String ATTRIBUTE_TABLE_ROWS = "StringOptionItem.tableRows";
  public static final String ATTRIBUTE_VALIDATOR = ValidationSupport.ATTRIBUTE_VALIDATOR;

  public StringOptionItem(String name, Object value) {
    super(name, value);
  }

  public Class getType() {
    return String.class;
  }
}
