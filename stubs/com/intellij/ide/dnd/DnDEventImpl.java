// Stand-in for the host platform's drag-and-drop event: one per drag over a target, keeping its user data from update to drop.
package com.intellij.ide.dnd;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.awt.RelativeRectangle;

import java.awt.*;

public class DnDEventImpl extends UserDataHolderBase implements DnDEvent {
  private DnDAction myAction;
  private Point myPoint;
  private final Object myAttached;
  private boolean myDropPossible;
  private RelativeRectangle myHighlighting;

  public DnDEventImpl(DnDAction action, Point point, Object attached) {
    myAction = action;
    myPoint = point;
    myAttached = attached;
  }

  void moveTo(DnDAction action, Point point) {
    myAction = action;
    myPoint = point;
  }

  @Override public DnDAction getAction() { return myAction; }
  @Override public Point getPoint() { return myPoint; }
  @Override public Object getAttachedObject() { return myAttached; }
  @Override public void setDropPossible(boolean possible, String expectedResult) { myDropPossible = possible; }
  @Override public boolean isDropPossible() { return myDropPossible; }
  /**
   * Only the rectangle is recorded, and the highlighting type is ignored, so nothing is painted,
   * unlike the platform, which shows a highlighter over the target.
   */
  @Override public void setHighlighting(RelativeRectangle rectangle, int highlightingType) { myHighlighting = rectangle; }
  @Override public void hideHighlighter() { myHighlighting = null; }
}
