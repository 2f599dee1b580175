// Stand-in for the host platform's clipboard watcher: when the application gains focus, new clipboard text it can handle is handed over.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

public abstract class ClipboardAnalyzeListener implements ApplicationActivationListener {
  private String myLastText;

  public abstract boolean canHandle(String value);

  protected abstract void handle(Project project, String value);

  public void applicationActivated(IdeFrame ideFrame) {
    Project project = ideFrame == null ? null : ideFrame.getProject();
    if (project == null || project.isDefault()) return;
    String text;
    try {
      text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
    catch (Exception e) {
      return;
    }
    if (text == null || text.equals(myLastText)) return;
    myLastText = text;
    if (canHandle(text)) handle(project, text);
  }
}
