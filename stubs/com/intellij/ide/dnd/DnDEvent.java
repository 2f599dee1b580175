// Stand-in for the host platform's drag-and-drop event: the action, point, dragged object, and what the target reports back.
package com.intellij.ide.dnd;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.ui.awt.RelativeRectangle;

import java.awt.*;

public interface DnDEvent extends UserDataHolder {
  interface DropTargetHighlightingType {
    int RECTANGLE = 1;
    int FILLED_RECTANGLE = 2;
  }

  DnDAction getAction();
  Point getPoint();
  Object getAttachedObject();
  void setDropPossible(boolean possible, String expectedResult);
  boolean isDropPossible();
  void setHighlighting(RelativeRectangle rectangle, int highlightingType);
  void hideHighlighter();
}
