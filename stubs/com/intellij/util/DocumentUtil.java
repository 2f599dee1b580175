// Stand-in for the host platform's document helpers.
package com.intellij.util;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

public class DocumentUtil {
  /** Runs a document change as a write action that is not recorded for undo. */
  public static void writeInRunUndoTransparentAction(Runnable runnable) {
    Application application = ApplicationManager.getApplication();
    if (application != null) application.runWriteAction(runnable); else runnable.run();
  }
}
