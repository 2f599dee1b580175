// Stand-in for the host platform's context of inserting a chosen completion item: the editor, the typed char and the inserted range.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;

public class InsertionContext {
  private final Editor editor;
  private final char completionChar;
  private final int startOffset;
  private final int tailOffset;

  public InsertionContext(Editor editor, char completionChar, int startOffset, int tailOffset) {
    this.editor = editor;
    this.completionChar = completionChar;
    this.startOffset = startOffset;
    this.tailOffset = tailOffset;
  }

  public Editor getEditor() { return editor; }
  public char getCompletionChar() { return completionChar; }
  public int getStartOffset() { return startOffset; }
  public int getTailOffset() { return tailOffset; }
}
