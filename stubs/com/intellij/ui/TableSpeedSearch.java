// Stand-in for the host platform's speed search in a table: typing selects the first matching row.
package com.intellij.ui;

import javax.swing.*;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TableSpeedSearch {
  private final JTable myTable;
  private SpeedSearchComparator myComparator = new SpeedSearchComparator();
  private final StringBuilder myTyped = new StringBuilder();
  private long myLast;

  public TableSpeedSearch(JTable table) {
    myTable = table;
    table.addKeyListener(new KeyAdapter() {
      @Override public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c)) return;
        if (e.getWhen() - myLast > 1000) myTyped.setLength(0);
        myLast = e.getWhen();
        myTyped.append(c);
        // The typed text is never shown in this stub, unlike the platform speed search, which
        // displays it in a popup over the table.
        select(myTyped.toString());
      }
    });
  }
  public void setComparator(SpeedSearchComparator comparator) { myComparator = comparator; }
  public SpeedSearchComparator getComparator() { return myComparator; }
  private void select(String pattern) {
    for (int row = 0; row < myTable.getRowCount(); row++)
      for (int col = 0; col < myTable.getColumnCount(); col++) {
        Object v = myTable.getValueAt(row, col);
        if (v != null && myComparator.matchingFragments(pattern, v.toString())) {
          myTable.getSelectionModel().setSelectionInterval(row, row);
          myTable.scrollRectToVisible(myTable.getCellRect(row, col, true));
          return;
        }
      }
  }
}
