// Stand-in for the host platform's draggable gutter object.
package com.intellij.openapi.editor.markup;

public interface GutterDraggableObject {
  boolean copy(int line, com.intellij.openapi.vfs.VirtualFile file, int actionId);
  default java.awt.Cursor getCursor(int line, int actionId) { return java.awt.dnd.DragSource.DefaultMoveDrop; }
}
