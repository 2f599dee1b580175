// Stand-in for the host platform's completion request: editor, file, caret offset, kind and invocation count.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class CompletionParameters {
  private final Editor editor;
  private final PsiFile originalFile;
  private final int offset;
  private final CompletionType completionType;
  private final int invocationCount;

  public CompletionParameters(Editor editor, PsiFile originalFile, int offset, CompletionType completionType, int invocationCount) {
    this.editor = editor;
    this.originalFile = originalFile;
    this.offset = offset;
    this.completionType = completionType;
    this.invocationCount = invocationCount;
  }

  public Editor getEditor() { return editor; }
  public PsiFile getOriginalFile() { return originalFile; }
  /** The file itself stands for the element at the caret: its text holds the offset. */
  public PsiFile getOriginalPosition() { return originalFile; }
  public int getOffset() { return offset; }
  public CompletionType getCompletionType() { return completionType; }
  public int getInvocationCount() { return invocationCount; }
  public boolean isAutoPopup() { return invocationCount == 0; }
}
