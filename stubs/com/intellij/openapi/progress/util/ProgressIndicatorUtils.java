// Stand-in for the host platform's progress helpers: runs a read task on a pooled thread and its continuation on the UI thread.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

public class ProgressIndicatorUtils {
  public static void scheduleWithWriteActionPriority(ProgressIndicator indicator, ReadTask task) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        if (indicator.isCanceled()) { task.onCanceled(indicator); return; }
        ReadTask.Continuation continuation = task.runBackgroundProcess(indicator);
        if (continuation != null) ApplicationManager.getApplication().invokeLater(continuation.getAction(), continuation.getModalityState());
      }
      catch (ProcessCanceledException e) {
        task.onCanceled(indicator);
      }
    });
  }
}
