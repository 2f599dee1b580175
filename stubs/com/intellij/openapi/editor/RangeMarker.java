// Stand-in for the host platform's range marker.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.UserDataHolder;

public interface RangeMarker extends Segment, UserDataHolder {
  Document getDocument();
  int getStartOffset();
  int getEndOffset();
  boolean isValid();
  void dispose();
  default boolean isGreedyToLeft() { return false; }
  default boolean isGreedyToRight() { return false; }
  /**
   * Both setters ignore the flag, so isGreedyToLeft and isGreedyToRight stay false; the platform's
   * marker keeps the value it is given.
   */
  default void setGreedyToLeft(boolean greedy) { }
  default void setGreedyToRight(boolean greedy) { }
}
