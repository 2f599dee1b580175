// Stand-in for the host platform's table with an empty-state text.
package com.intellij.ui.table;

import com.intellij.util.ui.ComponentWithEmptyText;
import com.intellij.util.ui.StatusText;

import javax.swing.*;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import java.awt.*;

public class JBTable extends JTable implements ComponentWithEmptyText {
  private final StatusText myEmptyText = new StatusText(this);
  private boolean myExpandableItemsEnabled = true;
  public JBTable() { super(); }
  public JBTable(TableModel model) { super(model); }
  public JBTable(TableModel model, TableColumnModel columnModel) { super(model, columnModel); }
  @Override public StatusText getEmptyText() { return myEmptyText; }
  /**
   * This stub only stores the flag, whereas the platform's table uses it to show a truncated cell
   * whole on hover.
   */
  public void setExpandableItemsEnabled(boolean enabled) { myExpandableItemsEnabled = enabled; }
  public boolean isExpandableItemsEnabled() { return myExpandableItemsEnabled; }
  /**
   * This stub ignores the flag, so rows are never striped, whereas the platform's table paints
   * alternate rows in another background.
   */
  public void setStriped(boolean striped) { }
  public void setShowColumns(boolean show) { if (!show) setTableHeader(null); }
  public void setVisibleRowCount(int count) { setPreferredScrollableViewportSize(new Dimension(getPreferredScrollableViewportSize().width, count * getRowHeight())); }
  public boolean isEmpty() { return getRowCount() == 0; }
  public int getSelectionMode() { return getSelectionModel().getSelectionMode(); }
  /** The width the column needs to show every cell and its header whole. */
  public int getExpandedColumnWidth(int column) {
    int width = 0;
    for (int row = 0; row < getRowCount(); row++) {
      Component c = prepareRenderer(getCellRenderer(row, column), row, column);
      width = Math.max(width, c.getPreferredSize().width + getIntercellSpacing().width);
    }
    return width;
  }
  @Override protected void paintComponent(Graphics g) { super.paintComponent(g); if (getRowCount() == 0) myEmptyText.paint(this, g); }
  public boolean isCellSelectionEnabled() { return getCellSelectionEnabled(); }
}
