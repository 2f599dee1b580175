// Stand-in for the host platform's application logger facts: the last action run and the build time.
package com.intellij.idea;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ex.ActionManagerEx;

public class IdeaLogger {
  public static String ourLastActionId = "";

  static {
    ActionManager manager = com.intellij.openapi.application.ApplicationManager.getApplication() == null ? null : ActionManager.getInstance();
    if (manager != null) {
      manager.addAnActionListener(new com.intellij.openapi.actionSystem.ex.AnActionListener() {
        public void beforeActionPerformed(com.intellij.openapi.actionSystem.AnAction action, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          com.intellij.openapi.actionSystem.AnActionEvent event) {
          String id = ActionManagerEx.getInstanceEx().getId(action);
          if (id != null) ourLastActionId = id;
        }
      });
    }
  }

  public static String getOurCompilationTimestamp() {
    java.net.URL url = IdeaLogger.class.getResource("IdeaLogger.class");
    try {
      return url == null ? "" : String.valueOf(url.openConnection().getLastModified());
    }
    catch (java.io.IOException e) {
      return "";
    }
  }
}
