/*
 * Edits an image item's table cell through a popup. getTableCellEditorComponent records the cell,
 * returns a renderer component for it, and schedules showPopup on the event thread. The popup then
 * answers through commitPopupValue or cancelEdit. The editing flag stays true while the popup is
 * open, and during that time stopCellEditing refuses to end the edit.
 */
package app.editor;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.AbstractCellEditor;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table cell editor that lets the user choose the value of an image item
 * from a popup.
 */
class PopupCellEditor extends AbstractCellEditor implements TableCellEditor, ImagePopup.Listener {

  private ImageOptionItem item;
  private JTable table;
  private int row;
  private int column;
  private Object value;
  private EditorContext context;
  private Runnable popupRunnable;
  private boolean editing = false;

  PopupCellEditor(ImageOptionItem item, EditorContext context) {
    this.item = item;
    this.context = context;

    // One Runnable is created per editor and reused for every edit.
    this.popupRunnable = new Runnable() {
      public void run() {
        showPopup();
      }
    };
  }

  public Object getCellEditorValue() {
    return value;

  }

  public Component getTableCellEditorComponent(
      JTable table,
      Object value,
      boolean selected,
      int row,
      int column) {

    this.table = table;
    this.row = row;
    this.column = column;
    TableCellRenderer renderer =
        (TableCellRenderer)item
            .getAttribute(ItemTable.ATTRIBUTE_CELL_RENDERER);

    Component component
        = null;

    // Kept as the cell value until the popup commits, so getCellEditorValue returns the original
    // value if nothing is chosen.
    this.value = value;
    if (renderer != null) {
      component = renderer.getTableCellRendererComponent(this.table,
          value, selected, false, row, column);
    }
    else {

      component
          = new DefaultTableCellRenderer()
          .getTableCellRendererComponent(this.table, value, selected, false,
              row, column);
    }

    // show the popup once the editor is completely created
    SwingUtilities.invokeLater(popupRunnable);

    return component;
  }

  void showPopup() {
    // With a non-empty catalog, the popup menu appears at the cell's top-left corner. With an
    // empty one, browsing starts only if the allowBrowse attribute is Boolean true, and that
    // attribute must then hold a Boolean.
    int numberOfPopupMenuItems =
        item.getImageCatalog().getImages().size();
    editing = true;
    ImagePopup typedPopup
        = new ImagePopup(
        this.item, this.table
        , this.table.getCellRect(
            this.row, this.column
            , true)
        , this.context);
    typedPopup.setListener(this);
    if (numberOfPopupMenuItems > 0) {
      JPopupMenu menu = typedPopup.getPopupMenu();
      Rectangle cellRect = this.table.getCellRect(
          this.row, this.column, true);

      menu.show(this.table, cellRect.x, cellRect.y);
    }
    else if (((Boolean)item
        .getAttribute("ImageOptionItem.allowBrowse")).booleanValue()) {
      typedPopup.browse(null);
    }
    else {
      cancelEdit();
    }
  }

  private void focusTable() {
    if (table != null) {
      table.requestFocus();
    }
  }

  public void commitPopupValue(JPopupMenu popup, Object popupValue) {
    this.value = popupValue;
    // The flag is cleared before stopCellEditing, because while it is true the stop is refused.
    // The value is then written straight into the table.
    editing = false;

    if (popup != null) {
      popup.setVisible(false);
    }
    stopCellEditing();
    table.setValueAt(popupValue, this.row, this.column);

    focusTable();
  }

  public void cancelEdit() {
    editing = false;
    cancelCellEditing();
    focusTable();
  }

  public boolean stopCellEditing() {
    if (editing == false) {
      // While the popup is open, table requests to stop editing are refused and the edit stays
      // active.
      return super.stopCellEditing();
    }
    return false;
  }

  public void cancelCellEditing() {
    editing = false;
    super.cancelCellEditing();
  }
}
