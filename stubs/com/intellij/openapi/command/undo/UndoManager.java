// Stand-in for the host platform's undo manager: one for the application and one a project.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.command.impl.UndoManagerImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class UndoManager {
  private static final UndoManager ourGlobal = new UndoManagerImpl();
  private static final Map<Project, UndoManager> ourProjectManagers = new WeakHashMap<>();

  public static UndoManager getGlobalInstance() { return ourGlobal; }

  public static synchronized UndoManager getInstance(Project project) {
    // Kept in a weak map and not disposed with the project, unlike the platform's project service.
    return ourProjectManagers.computeIfAbsent(project, p -> new UndoManagerImpl());
  }

  public abstract void undoableActionPerformed(UndoableAction action);
  public abstract boolean isUndoAvailable(FileEditor editor);
  public abstract boolean isRedoAvailable(FileEditor editor);
  public abstract void undo(FileEditor editor);
  public abstract void redo(FileEditor editor);
}
