// Stand-in for the host platform's copy action: copies the editor's selection to the clipboard, elsewhere the focused pane's copy provider copies.
package com.intellij.ide.actions;

import com.intellij.ide.CopyProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class CopyAction extends AnAction {
  public void update(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    CopyProvider provider = editor == null ? e.getData(PlatformDataKeys.COPY_PROVIDER) : null;
    e.getPresentation().setEnabled(editor != null ? editor.getSelectionModel().hasSelection() : provider != null && provider.isCopyEnabled(e.getDataContext()));
  }

  public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    // When an editor is present, this stub skips the copy provider and writes the selection
    // straight to the system clipboard; the platform copies through the provider.
    CopyProvider provider = editor == null ? e.getData(PlatformDataKeys.COPY_PROVIDER) : null;
    if (provider != null && provider.isCopyEnabled(e.getDataContext())) provider.performCopy(e.getDataContext());
    String text = editor == null ? null : editor.getSelectionModel().getSelectedText();
    if (text != null) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
  }
}
