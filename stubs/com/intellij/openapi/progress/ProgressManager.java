// Stand-in for the host platform's runner of tasks under progress indicators.
package com.intellij.openapi.progress;

import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.progress.util.ProgressWindow;

import javax.swing.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();
  private static final ThreadLocal<ProgressIndicator> ourCurrent = new ThreadLocal<>();
  private static final ExecutorService ourPool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "Progress task"); t.setDaemon(true); return t; });

  public static ProgressManager getInstance() { return ourInstance; }

  /** Throws ProcessCanceledException when the current thread's indicator is cancelled. */
  public static void checkCanceled() {
    ProgressIndicator indicator = ourCurrent.get();
    if (indicator != null) indicator.checkCanceled();
  }
  public static void canceled(ProgressIndicator indicator) { indicator.checkCanceled(); }

  public ProgressIndicator getProgressIndicator() { return ourCurrent.get(); }

  /** Runs the process with the indicator as the current thread's indicator. */
  public void executeProcessUnderProgress(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator old = ourCurrent.get();
    ourCurrent.set(indicator);
    try { process.run(); } finally { ourCurrent.set(old); }
  }

  /** Modal tasks run now under a progress window; background tasks run on a pooled thread. */
  public void run(Task task) {
    if (task.isModal()) {
      ProgressIndicator indicator = SwingUtilities.isEventDispatchThread() && !java.awt.GraphicsEnvironment.isHeadless()
                                    ? new ProgressWindow(task.isCancellable(), task.getProject()) : new ProgressIndicatorBase();
      runTask(task, indicator);
    }
    else runProcessWithProgressAsynchronously(task, new ProgressIndicatorBase());
  }
  public void runProcessWithProgressAsynchronously(Task task, ProgressIndicator indicator) {
    ourPool.submit(() -> runTask(task, indicator));
  }
  private void runTask(Task task, ProgressIndicator indicator) {
    Throwable error = null;
    indicator.start();
    try { executeProcessUnderProgress(() -> task.run(indicator), indicator); }
    catch (Throwable t) { error = t; }
    finally { if (indicator.isRunning()) indicator.stop(); }
    Throwable failure = error;
    Runnable finish = () -> {
      try {
        if (failure instanceof ProcessCanceledException || indicator.isCanceled()) task.onCancel();
        else if (failure != null) task.onThrowable(failure);
        else task.onSuccess();
      }
      finally { task.onFinished(); }
    };
    if (SwingUtilities.isEventDispatchThread()) finish.run(); else SwingUtilities.invokeLater(finish);
  }
}
