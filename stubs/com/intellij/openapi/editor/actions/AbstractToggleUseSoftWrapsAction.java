// Stand-in for the host platform's soft-wrap toggle of an editor.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.editor.Editor;

public abstract class AbstractToggleUseSoftWrapsAction extends ToggleAction {
  protected Editor getEditor(AnActionEvent e) { return e.getData(CommonDataKeys.EDITOR); }

  @Override public boolean isSelected(AnActionEvent e) {
    Editor editor = getEditor(e);
    return editor != null && editor.getSettings().isUseSoftWraps();
  }

  @Override public void setSelected(AnActionEvent e, boolean state) {
    Editor editor = getEditor(e);
    if (editor != null) toggleSoftWraps(editor, null, state);
  }

  /**
   * The places argument is ignored and only this editor's setting changes; the platform also
   * stores the choice for that kind of editor.
   */
  public static void toggleSoftWraps(Editor editor, Object places, boolean state) { editor.getSettings().setUseSoftWraps(state); }
}
