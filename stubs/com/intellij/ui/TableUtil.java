// Stand-in for the host platform's table helpers.
package com.intellij.ui;

import javax.swing.*;

public class TableUtil {
  public static void stopEditing(JTable table) { if (table.isEditing() && table.getCellEditor() != null) table.getCellEditor().stopCellEditing(); }
  public static void scrollSelectionToVisible(JTable table) {
    int row = table.getSelectedRow();
    if (row >= 0) table.scrollRectToVisible(table.getCellRect(row, 0, true));
  }
  public static void selectRows(JTable table, int[] rows) {
    table.clearSelection();
    for (int r : rows) table.addRowSelectionInterval(r, r);
  }
}
