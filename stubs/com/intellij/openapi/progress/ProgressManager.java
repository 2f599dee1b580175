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

  /** A modal task asked for on the event thread runs on a pooled thread under a progress window that keeps the event thread pumping under its modality, and run returns once it ended; other modal tasks run now; background tasks run on a pooled thread. */
  public void run(Task task) {
    if (task.isModal() && SwingUtilities.isEventDispatchThread()) {
      ProgressWindow window = new ProgressWindow(task.isCancellable(), task.getProject());
      window.setTitle(task.getTitle());
      Runnable[] finish = new Runnable[1];
      window.startBlocking(() -> {
        window.start();
        ourPool.submit(() -> {
          try { finish[0] = runBody(task, window); } finally { if (window.isRunning()) window.stop(); }
        });
      });
      if (finish[0] != null) finish[0].run();
    }
    else if (task.isModal()) runTask(task, new ProgressIndicatorBase());
    else runProcessWithProgressAsynchronously(task, new ProgressIndicatorBase());
  }
  public void runProcessWithProgressAsynchronously(Task task, ProgressIndicator indicator) {
    ourPool.submit(() -> runTask(task, indicator));
  }
  private void runTask(Task task, ProgressIndicator indicator) {
    Runnable finish;
    try { finish = runBody(task, indicator); }
    finally { if (indicator.isRunning()) indicator.stop(); }
    if (SwingUtilities.isEventDispatchThread()) finish.run(); else SwingUtilities.invokeLater(finish);
  }
  /** Runs the task under the indicator; returns what tells the task how it ended. */
  private Runnable runBody(Task task, ProgressIndicator indicator) {
    Throwable error = null;
    if (!indicator.isRunning()) indicator.start();
    try { executeProcessUnderProgress(() -> task.run(indicator), indicator); }
    catch (Throwable t) { error = t; }
    Throwable failure = error;
    return () -> {
      try {
        if (failure instanceof ProcessCanceledException || indicator.isCanceled()) task.onCancel();
        else if (failure != null) task.onThrowable(failure);
        else task.onSuccess();
      }
      finally { task.onFinished(); }
    };
  }
}
