// Stand-in for the host platform's undo manager implementation: stacks of undoable actions.
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.fileEditor.FileEditor;

import java.util.ArrayDeque;
import java.util.Deque;

public class UndoManagerImpl extends UndoManager {
  /** When true, undo never asks the user to confirm. */
  public static volatile boolean ourNeverAskUser = false;

  private final Deque<UndoableAction> myUndoStack = new ArrayDeque<>();
  private final Deque<UndoableAction> myRedoStack = new ArrayDeque<>();

  @Override public synchronized void undoableActionPerformed(UndoableAction action) {
    myUndoStack.push(action);
    myRedoStack.clear();
  }

  /**
   * The editor is ignored, so one stack serves every document, while the platform decides
   * availability from the editor's documents.
   */
  @Override public synchronized boolean isUndoAvailable(FileEditor editor) { return !myUndoStack.isEmpty(); }

  @Override public synchronized boolean isRedoAvailable(FileEditor editor) { return !myRedoStack.isEmpty(); }

  @Override public void undo(FileEditor editor) {
    UndoableAction action;
    synchronized (this) { action = myUndoStack.poll(); }
    if (action == null) return;
    action.undo();
    synchronized (this) { myRedoStack.push(action); }
  }

  @Override public void redo(FileEditor editor) {
    UndoableAction action;
    synchronized (this) { action = myRedoStack.poll(); }
    if (action == null) return;
    action.redo();
    synchronized (this) { myUndoStack.push(action); }
  }

  public synchronized void dropHistoryInTests() {
    myUndoStack.clear();
    myRedoStack.clear();
  }
}
