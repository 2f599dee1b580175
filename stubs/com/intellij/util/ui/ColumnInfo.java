// Stand-in for the host platform's table column description.
package com.intellij.util.ui;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import java.util.Comparator;

public abstract class ColumnInfo<Item, Aspect> {
  private String myName;
  public static final ColumnInfo[] EMPTY_ARRAY = new ColumnInfo[0];
  public ColumnInfo(String name) { myName = name; }
  public String getName() { return myName; }
  public void setName(String name) { myName = name; }
  public abstract Aspect valueOf(Item item);
  public void setValue(Item item, Aspect value) { }
  public boolean isCellEditable(Item item) { return false; }
  public Class<?> getColumnClass() { return String.class; }
  public TableCellRenderer getRenderer(Item item) { return null; }
  public TableCellRenderer getCustomizedRenderer(Item item, TableCellRenderer renderer) { return renderer; }
  public TableCellEditor getEditor(Item item) { return null; }
  public Comparator<Item> getComparator() { return null; }
  public int getWidth(javax.swing.JTable table) { return -1; }
  public String getPreferredStringValue() { return null; }
  public String getMaxStringValue() { return null; }
  public int getAdditionalWidth() { return 0; }
  public String getTooltipText() { return null; }
  @Override public String toString() { return getName(); }
}
