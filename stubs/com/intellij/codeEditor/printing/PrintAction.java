// Stand-in for the host platform's Print action: prints the editor's text.
package com.intellij.codeEditor.printing;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import java.awt.print.PrinterException;
import javax.swing.JTextArea;

public class PrintAction extends AnAction {
  public PrintAction() { super("Print..."); }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getData(CommonDataKeys.EDITOR) != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor == null) return;
    // Only plain text through Swing; the platform's action prints highlighted code from its own
    // dialog.
    try { new JTextArea(editor.getDocument().getText()).print(); }
    catch (PrinterException ignored) { }
  }
}
