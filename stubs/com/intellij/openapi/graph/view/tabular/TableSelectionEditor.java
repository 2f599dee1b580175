// Stand-in for the host platform's graph API table selection editor.
package com.intellij.openapi.graph.view.tabular;

import com.intellij.openapi.graph.view.Graph2DSelectionEvent;
import com.intellij.openapi.graph.view.Mouse2DEvent;

public interface TableSelectionEditor {
  boolean isValidStartPosition(double x, double y);

  boolean isUnselectOnTableBorderEnabled();

  void setUnselectOnTableBorderEnabled(boolean enabled);

  boolean isExtendedSelectionHitEnabled();

  void setExtendedSelectionHitEnabled(boolean enabled);

  boolean isMixedSelectionEnabled();

  void setMixedSelectionEnabled(boolean enabled);

  void onGraph2DSelectionEvent(Graph2DSelectionEvent value);

  byte getSelectionPolicy();

  void setSelectionPolicy(byte value);

  boolean isCyclicSelectionEnabled();

  void setCyclicSelectionEnabled(boolean enabled);

  boolean startsEditing(Mouse2DEvent e);

  void mouse2DEventHappened(Mouse2DEvent e);
}
