// Stand-in for the host platform's done/rejected callback.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  private final List<Runnable> done = new ArrayList<>();
  private final List<Runnable> rejected = new ArrayList<>();
  private int state; // 0 pending, 1 done, 2 rejected

  public static final ActionCallback DONE = new ActionCallback().setDone();
  public static final ActionCallback REJECTED = new ActionCallback().setRejected();

  public final ActionCallback setDone() {
    List<Runnable> toRun;
    synchronized (this) {
      if (state != 0) return this;
      state = 1;
      toRun = new ArrayList<>(done);
    }
    toRun.forEach(Runnable::run);
    return this;
  }

  public final ActionCallback setRejected() {
    List<Runnable> toRun;
    synchronized (this) {
      if (state != 0) return this;
      state = 2;
      toRun = new ArrayList<>(rejected);
    }
    toRun.forEach(Runnable::run);
    return this;
  }

  public final Runnable createSetDoneRunnable() { return this::setDone; }

  public final synchronized boolean isDone() { return state == 1; }

  public final synchronized boolean isRejected() { return state == 2; }

  public final synchronized boolean isProcessed() { return state != 0; }

  public final ActionCallback doWhenDone(Runnable runnable) {
    synchronized (this) {
      if (state == 0) {
        done.add(runnable);
        return this;
      }
    }
    if (isDone()) runnable.run();
    return this;
  }

  public final ActionCallback doWhenRejected(Runnable runnable) {
    synchronized (this) {
      if (state == 0) {
        rejected.add(runnable);
        return this;
      }
    }
    if (isRejected()) runnable.run();
    return this;
  }

  public final ActionCallback doWhenProcessed(Runnable runnable) {
    doWhenDone(runnable);
    return doWhenRejected(runnable);
  }
}
