// Stand-in for the host platform's alarm for one task with one delay.
package com.intellij.util;

import com.intellij.openapi.Disposable;

public class SingleAlarm extends Alarm {
  private final Runnable myTask;
  private final int myDelay;

  public SingleAlarm(Runnable task, int delay) { this(task, delay, ThreadToUse.SWING_THREAD, null); }

  public SingleAlarm(Runnable task, int delay, Disposable parent) { this(task, delay, ThreadToUse.SWING_THREAD, parent); }

  public SingleAlarm(Runnable task, int delay, ThreadToUse threadToUse, Disposable parent) {
    super(threadToUse, parent);
    myTask = task;
    myDelay = delay;
  }

  public void request() {
    if (isEmpty()) addRequest(myTask, myDelay);
  }

  public void cancelAndRequest() {
    if (!isDisposed()) cancelAndRequest(myTask, myDelay);
  }

  public void cancel() { cancelAllRequests(); }
}
