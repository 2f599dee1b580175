// Stand-in for the host platform's editor highlighter factory (lexer-based where a syntax highlighter is registered).
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

public class EditorHighlighterFactory {
  private static final EditorHighlighterFactory instance = new EditorHighlighterFactory();

  public static EditorHighlighterFactory getInstance() { return instance; }

  public EditorHighlighter createEditorHighlighter(Project project, FileType fileType) { return new EditorHighlighter() { }; }

  /** A lexer-based highlighter where a syntax highlighter is registered for the file's type. */
  public EditorHighlighter createEditorHighlighter(Project project, com.intellij.openapi.vfs.VirtualFile file) {
    FileType fileType = com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFile(file);
    com.intellij.openapi.fileTypes.SyntaxHighlighter highlighter = com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, project, file);
    return highlighter == null ? createEditorHighlighter(project, fileType) : new com.intellij.openapi.editor.ex.util.LexerEditorHighlighter(highlighter);
  }
}
