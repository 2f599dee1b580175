// Stand-in for the host platform's alarm: runs requests after a delay, on the Swing thread or a pooled one.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
  public enum ThreadToUse { SWING_THREAD, SHARED_THREAD, POOLED_THREAD, OWN_THREAD }

  private static final ScheduledExecutorService ourScheduler = Executors.newScheduledThreadPool(1, r -> {
    Thread t = new Thread(r, "Alarm scheduler");
    t.setDaemon(true);
    return t;
  });
  private final ThreadToUse myThreadToUse;
  private final List<Request> myRequests = new ArrayList<>();
  private volatile boolean myDisposed;

  private final class Request implements Runnable {
    final Runnable task;
    ScheduledFuture<?> future;
    Request(Runnable task) { this.task = task; }
    @Override public void run() {
      synchronized (myRequests) { if (!myRequests.remove(this)) return; }
      if (myDisposed) return;
      // Any thread kind other than SWING_THREAD runs the task on the one shared scheduler thread
      // in this stub, whereas the platform's Alarm gives POOLED_THREAD work to its pooled
      // executor.
      if (myThreadToUse == ThreadToUse.SWING_THREAD && !SwingUtilities.isEventDispatchThread()) SwingUtilities.invokeLater(task);
      else task.run();
    }
  }

  public Alarm() { this(ThreadToUse.SWING_THREAD); }
  public Alarm(Disposable parent) { this(ThreadToUse.SWING_THREAD, parent); }
  public Alarm(ThreadToUse threadToUse) { this(threadToUse, null); }
  public Alarm(ThreadToUse threadToUse, Disposable parent) {
    myThreadToUse = threadToUse;
    if (parent != null) Disposer.register(parent, this);
  }

  public void addRequest(Runnable request, int delayMillis) { addRequest(request, (long)delayMillis); }
  /**
   * The modality state is ignored in this stub, while the platform's Alarm runs the request only
   * once that modality state allows.
   */
  public void addRequest(Runnable request, int delayMillis, ModalityState modalityState) { addRequest(request, (long)delayMillis); }
  public void addRequest(Runnable request, long delayMillis) {
    if (myDisposed) return;
    Request r = new Request(request);
    synchronized (myRequests) {
      myRequests.add(r);
      r.future = ourScheduler.schedule(r, Math.max(delayMillis, 0), TimeUnit.MILLISECONDS);
    }
  }
  public void cancelAndRequest(Runnable request, int delayMillis) { cancelAllRequests(); addRequest(request, delayMillis); }
  public int cancelAllRequests() {
    synchronized (myRequests) {
      int count = myRequests.size();
      for (Request r : myRequests) r.future.cancel(false);
      myRequests.clear();
      return count;
    }
  }
  public int cancelRequest(Runnable request) {
    synchronized (myRequests) {
      int count = 0;
      for (Request r : new ArrayList<>(myRequests)) if (r.task == request) { r.future.cancel(false); myRequests.remove(r); count++; }
      return count;
    }
  }
  public int getActiveRequestCount() { synchronized (myRequests) { return myRequests.size(); } }
  public boolean isEmpty() { return getActiveRequestCount() == 0; }
  public boolean isDisposed() { return myDisposed; }
  @Override public void dispose() { myDisposed = true; cancelAllRequests(); }
}
