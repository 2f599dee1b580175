// Stand-in for the host platform's editable table of items with add, edit and remove buttons.
package com.intellij.util.ui.table;

import com.intellij.util.Function;
import com.intellij.util.ui.ColumnInfo;

import javax.swing.*;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

public class TableModelEditor<T> {
  private final ColumnInfo[] myColumns;
  private final ItemEditor<T> myItemEditor;
  private final String myEmptyText;
  private final Model myModel = new Model();

  public TableModelEditor(ColumnInfo[] columns, ItemEditor<T> itemEditor, String emptyText) {
    myColumns = columns;
    myItemEditor = itemEditor;
    myEmptyText = emptyText;
  }

  public Model getModel() { return myModel; }

  public TableModelEditor<T> modelListener(DataChangedListener<T> listener) {
    listener.editor = this;
    myModel.addTableModelListener(listener);
    return this;
  }

  public void reset(List<T> items) {
    myModel.items.clear();
    myModel.items.addAll(items);
    myModel.fireTableDataChanged();
  }

  public JComponent createComponent() {
    JTable table = new JTable(myModel);
    // The empty text becomes a tooltip in this stub, while the platform shows it as the table's
    // empty-state text.
    table.setToolTipText(myEmptyText);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JButton add = new JButton("Add");
    add.addActionListener(e -> {
      try {
        java.lang.reflect.Constructor<T> constructor = myItemEditor.getItemClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        T item = constructor.newInstance();
        if (myItemEditor instanceof DialogItemEditor && myItemEditor.isUseDialogToAdd()) {
          ((DialogItemEditor<T>)myItemEditor).edit(item, it -> { if (!myModel.items.contains(it)) { myModel.items.add(it); myModel.fireTableDataChanged(); } return it; }, true);
        }
        else {
          myModel.items.add(item);
          myModel.fireTableDataChanged();
        }
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalStateException(ex);
      }
    });
    JButton edit = new JButton("Edit");
    edit.addActionListener(e -> {
      int row = table.getSelectedRow();
      if (row < 0 || !(myItemEditor instanceof DialogItemEditor)) return;
      T item = myModel.items.get(row);
      ((DialogItemEditor<T>)myItemEditor).edit(myItemEditor.clone(item, false), it -> item, false);
    });
    JButton remove = new JButton("Remove");
    remove.addActionListener(e -> {
      int row = table.getSelectedRow();
      if (row < 0) return;
      myModel.items.remove(row);
      myModel.fireTableRowsDeleted(row, row);
    });
    buttons.add(add);
    buttons.add(edit);
    buttons.add(remove);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(buttons, BorderLayout.NORTH);
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    return panel;
  }

  public class Model extends AbstractTableModel {
    final List<T> items = new ArrayList<>();

    public List<T> getItems() { return items; }

    @Override public int getRowCount() { return items.size(); }

    @Override public int getColumnCount() { return myColumns.length; }

    @Override public String getColumnName(int column) { return myColumns[column].getName(); }

    @Override public Class<?> getColumnClass(int column) {
      Class<?> c = myColumns[column].getColumnClass();
      return c == Boolean.TYPE ? Boolean.class : c;
    }

    @SuppressWarnings("unchecked")
    @Override public Object getValueAt(int row, int column) { return myColumns[column].valueOf(items.get(row)); }

    @SuppressWarnings("unchecked")
    @Override public boolean isCellEditable(int row, int column) { return myColumns[column].isCellEditable(items.get(row)); }

    @SuppressWarnings("unchecked")
    @Override public void setValueAt(Object value, int row, int column) {
      myColumns[column].setValue(items.get(row), value);
      fireTableCellUpdated(row, column);
    }
  }

  public abstract static class EditableColumnInfo<Item, Aspect> extends ColumnInfo<Item, Aspect> {
    public EditableColumnInfo() { super(""); }
    public EditableColumnInfo(String name) { super(name); }
    @Override public boolean isCellEditable(Item item) { return true; }
  }

  public abstract static class DataChangedListener<T> implements TableModelListener {
    TableModelEditor<T> editor;

    public abstract void dataChanged(ColumnInfo<T, ?> columnInfo, int rowIndex);

    @SuppressWarnings("unchecked")
    @Override public void tableChanged(TableModelEvent e) {
      if (e.getType() == TableModelEvent.UPDATE && e.getColumn() >= 0 && editor != null) dataChanged(editor.myColumns[e.getColumn()], e.getFirstRow());
    }
  }

  public interface ItemEditor<T> {
    Class<T> getItemClass();
    T clone(T item, boolean forInPlaceEditing);
    default void applyEdited(T oldItem, T newItem) { }
    default boolean isUseDialogToAdd() { return false; }
  }

  public interface DialogItemEditor<T> extends ItemEditor<T> {
    void edit(T item, Function<T, T> mutator, boolean isAdd);
    void applyEdited(T oldItem, T newItem);
    default boolean isUseDialogToAdd() { return false; }
  }
}
