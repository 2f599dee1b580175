// Stand-in for the host platform's component a drag can start from.
package com.intellij.ide.dnd;

import com.intellij.openapi.util.Pair;

import java.awt.*;

public interface DnDSource {
  boolean canStartDragging(DnDAction action, Point dragOrigin);
  DnDDragStartBean startDragging(DnDAction action, Point dragOrigin);
  default Pair<Image, Point> createDraggedImage(DnDAction action, Point dragOrigin) { return null; }
  default void dragDropEnd() { }
  default void dropActionChanged(int gestureModifiers) { }
}
