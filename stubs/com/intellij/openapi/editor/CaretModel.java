// Stand-in for the host platform's caret model contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.CaretListener;

import java.util.List;

public interface CaretModel {
  Caret getCurrentCaret();
  Caret getPrimaryCaret();
  List<Caret> getAllCarets();
  int getCaretCount();
  Caret addCaret(VisualPosition pos);
  boolean removeCaret(Caret caret);
  void removeSecondaryCarets();
  int getOffset();
  LogicalPosition getLogicalPosition();
  VisualPosition getVisualPosition();
  void moveToOffset(int offset);
  void moveToLogicalPosition(LogicalPosition pos);
  void moveToVisualPosition(VisualPosition pos);
  void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret);
  void addCaretListener(CaretListener listener);
  void removeCaretListener(CaretListener listener);
  void runForEachCaret(CaretAction action);
  boolean supportsMultipleCarets();
}
