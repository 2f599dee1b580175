// Stand-in for the host platform's text editor contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;
import java.awt.Point;

public interface Editor extends UserDataHolder {
  Document getDocument();
  Project getProject();
  CaretModel getCaretModel();
  SelectionModel getSelectionModel();
  ScrollingModel getScrollingModel();
  FoldingModel getFoldingModel();
  SoftWrapModel getSoftWrapModel();
  MarkupModel getMarkupModel();
  EditorSettings getSettings();
  EditorColorsScheme getColorsScheme();
  JComponent getComponent();
  JComponent getContentComponent();
  boolean isDisposed();
  boolean isViewer();
  boolean isOneLineMode();
  EditorKind getEditorKind();
  int getLineHeight();
  LogicalPosition offsetToLogicalPosition(int offset);
  VisualPosition offsetToVisualPosition(int offset);
  int logicalPositionToOffset(LogicalPosition pos);
  LogicalPosition visualToLogicalPosition(VisualPosition pos);
  VisualPosition logicalToVisualPosition(LogicalPosition pos);
  Point visualPositionToXY(VisualPosition pos);
  Point logicalPositionToXY(LogicalPosition pos);
  LogicalPosition xyToLogicalPosition(Point p);
  VisualPosition xyToVisualPosition(Point p);
}
