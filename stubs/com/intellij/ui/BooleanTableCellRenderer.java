// Stand-in for the host platform's table cell renderer showing a boolean as a check box.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.table.TableCellRenderer;
import java.awt.*;

public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
  public BooleanTableCellRenderer() { setHorizontalAlignment(CENTER); setBorderPainted(false); }
  @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setSelected(Boolean.TRUE.equals(value));
    setEnabled(table.isCellEditable(row, column));
    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    return this;
  }
}
