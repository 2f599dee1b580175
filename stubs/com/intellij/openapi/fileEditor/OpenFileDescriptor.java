// Stand-in for the host platform's navigation target in a file (offset or line/column).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import java.util.List;

public class OpenFileDescriptor implements Navigatable, TextEditor.Navigatable {
  private final Project project;
  private final VirtualFile file;
  /**
   * These are fixed numbers, where the platform keeps a range marker so the place follows later
   * edits.
   */
  private final int offset, line, column;

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) { this(project, file, -1, -1, offset); }
  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) { this(project, file, line, column, -1); }
  public OpenFileDescriptor(Project project, VirtualFile file) { this(project, file, -1, -1, -1); }

  private OpenFileDescriptor(Project project, VirtualFile file, int line, int column, int offset) {
    this.project = project; this.file = file; this.line = line; this.column = column; this.offset = offset;
  }

  public Project getProject() { return project; }
  public VirtualFile getFile() { return file; }
  public int getOffset() { return offset; }
  public int getLine() { return line; }
  public int getColumn() { return column; }

  public void navigate(boolean requestFocus) { navigateInAnyFileEditor(project, requestFocus); }
  public boolean canNavigate() { return file != null && file.isValid(); }
  public boolean canNavigateToSource() { return canNavigate(); }

  protected boolean navigateInAnyFileEditor(Project project, boolean focusEditor) {
    List<FileEditor> editors = FileEditorManager.getInstance(project).openEditor(this, focusEditor);
    return !editors.isEmpty();
  }

  /** Moves the caret of the editor to this descriptor's place and scrolls to it. */
  public void navigateIn(Editor editor) {
    // Unlike the platform's navigateIn, this does not unfold the caret's line, because
    // unfoldCurrentLine is never called.
    if (offset >= 0) editor.getCaretModel().moveToOffset(Math.min(offset, editor.getDocument().getTextLength()));
    else if (line >= 0) editor.getCaretModel().moveToLogicalPosition(new LogicalPosition(line, Math.max(0, column)));
    editor.getSelectionModel().removeSelection();
    editor.getScrollingModel().scrollToCaret(ScrollType.CENTER);
  }

  protected static void unfoldCurrentLine(Editor editor) {
    FoldRegion region = editor.getFoldingModel().getCollapsedRegionAtOffset(editor.getCaretModel().getOffset());
    if (region != null) editor.getFoldingModel().runBatchFoldingOperation(() -> region.setExpanded(true));
  }
}
