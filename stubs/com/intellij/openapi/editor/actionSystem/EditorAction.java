// Stand-in for the host platform's editor action: the action registered under an editor action's id runs that id's handler on the editor in context, in a command.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;

public class EditorAction extends AnAction {
  private EditorActionHandler handler() { return EditorActionManager.getInstance().getActionHandler(ActionManager.getInstance().getId(this)); }

  public void update(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    e.getPresentation().setEnabled(editor != null && handler() != null && handler().isEnabled(editor, null, e.getDataContext()));
  }

  public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    CommandProcessor.getInstance().executeCommand(editor.getProject(), () -> handler().execute(editor, null, e.getDataContext()), ActionManager.getInstance().getId(this), null);
  }
}
