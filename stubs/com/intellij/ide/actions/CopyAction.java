// Stand-in for the host platform's copy action: copies the editor's selection to the clipboard.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class CopyAction extends AnAction {
  public void update(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    e.getPresentation().setEnabled(editor != null && editor.getSelectionModel().hasSelection());
  }

  public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    String text = editor == null ? null : editor.getSelectionModel().getSelectedText();
    if (text != null) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
  }
}
