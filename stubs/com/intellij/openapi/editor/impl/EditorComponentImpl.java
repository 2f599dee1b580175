// Stand-in for the host platform's editor content component.
package com.intellij.openapi.editor.impl;

import javax.swing.JComponent;

public class EditorComponentImpl extends JComponent {
  private final EditorImpl editor;
  public EditorComponentImpl(EditorImpl editor) { this.editor = editor; setFocusable(true); }
  public EditorImpl getEditor() { return editor; }
}
