// Stand-in for the host platform's component something can be dropped on.
package com.intellij.ide.dnd;

import java.awt.*;

public interface DnDTarget {
  boolean update(DnDEvent event);
  void drop(DnDEvent event);
  default void cleanUpOnLeave() { }
  default void updateDraggedImage(Image image, Point dropPoint, Point imageOffset) { }
}
