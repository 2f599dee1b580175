// Stand-in for the host platform's toolbar soft-wrap toggle of a console editor.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;

public class ToggleUseSoftWrapsToolbarAction extends AbstractToggleUseSoftWrapsAction {
  private final Editor myEditor;

  public ToggleUseSoftWrapsToolbarAction(Editor editor) { myEditor = editor; getTemplatePresentation().setText("Soft-Wrap"); }

  @Override protected Editor getEditor(AnActionEvent e) { return myEditor != null ? myEditor : super.getEditor(e); }
}
