// Stand-in for the host platform's scrolling model contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.VisibleAreaListener;

import java.awt.Rectangle;

public interface ScrollingModel {
  Rectangle getVisibleArea();
  Rectangle getVisibleAreaOnScrollingFinished();
  void scrollToCaret(ScrollType scrollType);
  void scrollTo(LogicalPosition pos, ScrollType scrollType);
  int getVerticalScrollOffset();
  int getHorizontalScrollOffset();
  void scrollVertically(int scrollOffset);
  void scrollHorizontally(int scrollOffset);
  void addVisibleAreaListener(VisibleAreaListener listener);
  void removeVisibleAreaListener(VisibleAreaListener listener);
}
