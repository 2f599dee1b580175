// Stand-in for the host platform's process handler: listeners, start, termination and output events.
package com.intellij.execution.process;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myDone = new CountDownLatch(1);
  private volatile boolean myStarted;
  private volatile boolean myTerminating;
  private volatile boolean myTerminated;
  private volatile Integer myExitCode;

  protected abstract void destroyProcessImpl();
  protected abstract void detachProcessImpl();
  public abstract boolean detachIsDefault();
  public abstract OutputStream getProcessInput();

  public void startNotify() {
    myStarted = true;
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener l : myListeners) l.startNotified(event);
  }

  public boolean isStartNotified() { return myStarted; }

  public void destroyProcess() {
    if (myTerminated || myTerminating) return;
    fireWillTerminate(true);
    destroyProcessImpl();
  }

  public void detachProcess() {
    if (myTerminated || myTerminating) return;
    fireWillTerminate(false);
    detachProcessImpl();
  }

  private void fireWillTerminate(boolean destroy) {
    myTerminating = true;
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener l : myListeners) l.processWillTerminate(event, destroy);
  }

  /**
   * Fires processTerminated at once, even before startNotify has run; the platform holds
   * termination events back until the start has been notified.
   */
  protected void notifyProcessTerminated(int exitCode) {
    if (myTerminated) return;
    myExitCode = exitCode;
    myTerminating = false;
    myTerminated = true;
    ProcessEvent event = new ProcessEvent(this, exitCode);
    for (ProcessListener l : myListeners) l.processTerminated(event);
    myDone.countDown();
  }

  protected void notifyProcessDetached() { notifyProcessTerminated(0); }

  public void notifyTextAvailable(String text, Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener l : myListeners) l.onTextAvailable(event, outputType);
  }

  public boolean isProcessTerminated() { return myTerminated; }
  public boolean isProcessTerminating() { return myTerminating; }
  public Integer getExitCode() { return myExitCode; }

  public void addProcessListener(ProcessListener listener) { myListeners.add(listener); }
  public void addProcessListener(ProcessListener listener, Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, () -> myListeners.remove(listener));
  }
  public void removeProcessListener(ProcessListener listener) { myListeners.remove(listener); }

  public void waitFor() {
    try { myDone.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try { return myDone.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
  }
}
