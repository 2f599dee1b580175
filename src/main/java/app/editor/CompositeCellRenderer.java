/*
 * Serves both list and table rendering. Each kind has a fixed Swing default renderer and a
 * replaceable current one, and the current one starts as the default. EditorItem.NULL_VALUE always
 * goes to the default renderer as a null value, so the marker never reaches a custom renderer. Any
 * other value goes to the current renderer. The editor passed to setItemEditor is forwarded to
 * whichever of the four renderers accept it.
 */
package app.editor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer that delegates rendering behavior to
 * 2 pairs of [default | custom] rendering implementations where one is
 * selected based on whether the value is the null marker.
 */
final class CompositeCellRenderer implements ListCellRenderer,
    TableCellRenderer,
    ItemTable.EditorAware {

  private final ListCellRenderer defaultListRenderer;
  private ListCellRenderer listRenderer; // defaults to the default

  private final TableCellRenderer defaultTableRenderer;
  private TableCellRenderer tableRenderer; // defaults to the default

  /**
   * A reference to the editor for which the renderers are installed.
   */
  private ItemEditor itemEditor; // defaults to null value

  public CompositeCellRenderer() {
    defaultListRenderer = new DefaultListCellRenderer();
    listRenderer = defaultListRenderer;

    defaultTableRenderer = new DefaultTableCellRenderer();
    tableRenderer = defaultTableRenderer;

  }

  /**
   * Reflects the user's explicitly-defined preferred rendering or
   * the default rendering for the list selection UI component.
   */
  public ListCellRenderer getListRenderer() {
    return listRenderer;
  }

  /**
   * Passing null restores the default list renderer instead of storing null.
   */
  public void setListRenderer(ListCellRenderer listRenderer) {
    this.listRenderer = listRenderer == null
        ? defaultListRenderer
        : listRenderer;
  }

  /**
   * Delegates view rendering across the pair of provided implementations
   * depending upon whether the provided value is the null marker.
   *
   * @see #getListRenderer
   * @see #setListRenderer( ListCellRenderer )
   * @see EditorItem#NULL_VALUE
   */
  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

    // Identity comparison against the marker; the default renderer receives null in its place and
    // shows an empty cell.
    if (value == EditorItem.NULL_VALUE) {
      // use the default for null value
      return defaultListRenderer
          .getListCellRendererComponent(
              list, null, index, isSelected, cellHasFocus);
    }
    else {
      return listRenderer
          .getListCellRendererComponent(
              list, value, index, isSelected, cellHasFocus);
    }
  }

  /**
   * Reflects the user's explicitly-defined preferred rendering or
   * the default rendering for the table selection UI component.
   */
  public TableCellRenderer getTableRenderer() {
    return tableRenderer;
  }

  /**
   * Passing null restores the default table renderer instead of storing null.
   */
  public void setTableRenderer(TableCellRenderer tableRenderer) {
    this.tableRenderer = tableRenderer == null
        ? defaultTableRenderer
        : tableRenderer;
  }

  /**
   * Delegates view rendering across the pair of provided implementations
   * depending upon whether the provided value is the null marker.
   */
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {

    if (value == EditorItem.NULL_VALUE) {
      // use the default for null value
      return defaultTableRenderer
          .getTableCellRendererComponent(
              table, null, isSelected, hasFocus, row, column);
    }
    else {
      return tableRenderer
          .getTableCellRendererComponent(table, value, isSelected, hasFocus,
              row, column);
    }
  }

  /**
   * The editor is forwarded only to the renderers installed at this moment. A renderer set
   * afterwards does not receive it until this method is called again.
   */
  public void setItemEditor(ItemEditor itemEditor) {

    this.itemEditor = itemEditor;

    // pass the editor on to the renderers that accept it
    if (defaultTableRenderer instanceof ItemTable.EditorAware) {
      ((ItemTable.EditorAware)defaultTableRenderer).setItemEditor(itemEditor);
    }
    if (tableRenderer instanceof ItemTable.EditorAware) {
      ((ItemTable.EditorAware)tableRenderer)
          .setItemEditor(itemEditor);
    }
    if (defaultListRenderer instanceof ItemTable.EditorAware) {
      ((ItemTable.EditorAware)defaultListRenderer).setItemEditor(itemEditor);
    }
    if (listRenderer instanceof ItemTable.EditorAware) {
      ((ItemTable.EditorAware)listRenderer).setItemEditor(itemEditor);
    }
  }

  public ItemEditor getItemEditor() {
    return itemEditor;
  }
}
