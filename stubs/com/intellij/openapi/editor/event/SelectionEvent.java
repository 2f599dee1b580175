// Stand-in for the host platform's selection change event.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import java.util.EventObject;

public class SelectionEvent extends EventObject {
  private final TextRange oldRange, newRange;
  public SelectionEvent(Editor editor, int oldStart, int oldEnd, int newStart, int newEnd) {
    super(editor);
    oldRange = new TextRange(oldStart, oldEnd);
    newRange = new TextRange(newStart, newEnd);
  }
  public Editor getEditor() { return (Editor)getSource(); }
  public TextRange getOldRange() { return oldRange; }
  public TextRange getNewRange() { return newRange; }
}
