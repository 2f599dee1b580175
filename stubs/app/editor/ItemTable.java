// Stand-in for the graph library's option table attribute keys and editor-aware renderers.
package app.editor;

public final class ItemTable {
  public static final String ATTRIBUTE_IN_TABLE = "ItemTable.inTable";
  public static final String ATTRIBUTE_CELL_RENDERER = "ItemTable.cellRenderer";

  public interface EditorAware {
    void setItemEditor(ItemEditor editor);

    ItemEditor getItemEditor();
  }
}
