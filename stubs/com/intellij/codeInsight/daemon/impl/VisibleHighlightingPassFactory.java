// Stand-in for the host platform's visible range calculation.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.util.TextRange;

import java.awt.Point;
import java.awt.Rectangle;

public class VisibleHighlightingPassFactory {
  /** The document range shown in the editor's visible area, whole lines. */
  public static TextRange calculateVisibleRange(Editor editor) {
    Rectangle rect = editor.getScrollingModel().getVisibleArea();
    LogicalPosition start = editor.xyToLogicalPosition(new Point(rect.x, rect.y));
    LogicalPosition end = editor.xyToLogicalPosition(new Point(rect.x + rect.width, rect.y + rect.height));
    int startOffset = editor.logicalPositionToOffset(new LogicalPosition(start.line, 0));
    int endOffset = editor.logicalPositionToOffset(new LogicalPosition(end.line + 1, 0));
    return new TextRange(startOffset, Math.max(startOffset, endOffset));
  }
}
