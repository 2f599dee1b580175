// Stand-in for the host platform's gutter icon renderer.
package com.intellij.openapi.editor.markup;

import com.intellij.codeInsight.daemon.GutterMark;
import com.intellij.openapi.actionSystem.AnAction;

public abstract class GutterIconRenderer implements GutterMark {
  public enum Alignment { LEFT, RIGHT, CENTER }

  public abstract boolean equals(Object obj);
  public abstract int hashCode();
  public String getTooltipText() { return null; }
  public AnAction getClickAction() { return null; }
  public AnAction getMiddleButtonClickAction() { return null; }
  public AnAction getRightButtonClickAction() { return null; }
  public boolean isNavigateAction() { return false; }
  public Alignment getAlignment() { return Alignment.CENTER; }
  public GutterDraggableObject getDraggableObject() { return null; }
}
