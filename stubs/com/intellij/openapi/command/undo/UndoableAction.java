// Stand-in for the host platform's undoable action.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();
  void redo();
}
