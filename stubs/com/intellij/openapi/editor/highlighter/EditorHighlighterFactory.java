// Stand-in for the host platform's editor highlighter factory (the plain editor paints no lexer colours).
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

public class EditorHighlighterFactory {
  private static final EditorHighlighterFactory instance = new EditorHighlighterFactory();

  public static EditorHighlighterFactory getInstance() { return instance; }

  public EditorHighlighter createEditorHighlighter(Project project, FileType fileType) { return new EditorHighlighter() { }; }
}
