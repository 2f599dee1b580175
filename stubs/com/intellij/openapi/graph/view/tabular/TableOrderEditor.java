// Stand-in for the host platform's graph API table order editor.
package com.intellij.openapi.graph.view.tabular;

import com.intellij.openapi.graph.view.Mouse2DEvent;

import java.awt.Cursor;

public interface TableOrderEditor {
  boolean isValidStartPosition(double x, double y);

  void stopEditing();

  boolean isExtendedMovementHitEnabled();

  void setExtendedMovementHitEnabled(boolean enabled);

  TableSupport getTableSupport();

  void setTableSupport(TableSupport value);

  int getMaxRowLevel();

  void setMaxRowLevel(int value);

  int getMaxColumnLevel();

  void setMaxColumnLevel(int value);

  byte getMovePolicy();

  void setMovePolicy(byte value);

  boolean startsEditing(Mouse2DEvent e);

  void mouse2DEventHappened(Mouse2DEvent e);

  Cursor getCursor(Mouse2DEvent e);
}
