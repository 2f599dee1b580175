// Stand-in for the host platform's graph API table size editor.
package com.intellij.openapi.graph.view.tabular;

import com.intellij.openapi.graph.view.Mouse2DEvent;

import java.awt.Cursor;

public interface TableSizeEditor {
  boolean isValidStartPosition(double x, double y);

  void stopEditing();

  double getEpsilon();

  void setEpsilon(double value);

  boolean isTableResizeDrawableEnabled();

  void setTableResizeDrawableEnabled(boolean enabled);

  TableSupport getTableSupport();

  void setTableSupport(TableSupport value);

  byte getResizePolicy();

  void setResizePolicy(byte value);

  boolean startsEditing(Mouse2DEvent e);

  void mouse2DEventHappened(Mouse2DEvent e);

  Cursor getCursor(Mouse2DEvent e);
}
