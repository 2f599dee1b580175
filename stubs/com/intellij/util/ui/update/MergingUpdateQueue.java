// Stand-in for the host platform's queue that merges equal updates and runs them after a quiet span.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Alarm;

import javax.swing.*;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MergingUpdateQueue implements Disposable, Runnable {
  public static final JComponent ANY_COMPONENT = new JComponent() { };
  private final String myName;
  private final int myMergingTimeSpan;
  private final Alarm myAlarm;
  private final Map<Update, Update> myScheduled = new LinkedHashMap<>();
  private boolean myActive;
  private boolean myRestartOnAdd;
  private boolean myPassThrough;
  private volatile boolean myDisposed;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, null, null, Alarm.ThreadToUse.SWING_THREAD);
  }
  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, parent, null, Alarm.ThreadToUse.SWING_THREAD);
  }
  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent,
                            JComponent activationComponent, boolean executeInDispatchThread) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, parent, activationComponent,
         executeInDispatchThread ? Alarm.ThreadToUse.SWING_THREAD : Alarm.ThreadToUse.POOLED_THREAD);
  }
  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent,
                            JComponent activationComponent, Alarm.ThreadToUse thread) {
    myName = name;
    myMergingTimeSpan = mergingTimeSpan;
    myActive = isActive;
    // This stub ignores the modality and activation components; the platform activates the queue
    // only while the activation component is showing.
    myAlarm = new Alarm(thread);
    if (parent != null) Disposer.register(parent, this);
  }

  public MergingUpdateQueue setRestartTimerOnAdd(boolean restart) { myRestartOnAdd = restart; return this; }
  public void setPassThrough(boolean passThrough) { myPassThrough = passThrough; }
  public boolean isPassThrough() { return myPassThrough; }
  public void activate() { myActive = true; schedule(); }
  public void suspend() { myActive = false; }
  public boolean isActive() { return myActive; }
  public boolean isEmpty() { synchronized (myScheduled) { return myScheduled.isEmpty(); } }

  public void queue(Update update) {
    if (myDisposed) return;
    if (myPassThrough) { if (!update.isDisposed() && !update.isExpired()) update.run(); return; }
    synchronized (myScheduled) {
      myScheduled.remove(update);
      myScheduled.put(update, update);
    }
    if (myRestartOnAdd) myAlarm.cancelAllRequests();
    schedule();
  }
  private void schedule() {
    if (!myActive || myDisposed) return;
    if (myRestartOnAdd || myAlarm.isEmpty()) myAlarm.addRequest(this, myMergingTimeSpan);
  }
  /** Runs the updates queued so far, now. */
  public void flush() {
    List<Update> toRun;
    synchronized (myScheduled) { toRun = new ArrayList<>(myScheduled.values()); myScheduled.clear(); }
    // Runs updates in queue order and never calls getPriority or canEat, unlike the platform,
    // which sorts by priority and drops updates another queued one can eat.
    for (Update u : toRun) if (!u.isDisposed() && !u.isExpired()) u.run();
  }
  @Override public void run() { if (!myDisposed && myActive) flush(); }
  public void cancelAllUpdates() { synchronized (myScheduled) { myScheduled.clear(); } myAlarm.cancelAllRequests(); }
  @Override public void dispose() { myDisposed = true; cancelAllUpdates(); myAlarm.dispose(); }
  @Override public String toString() { return myName; }
}
