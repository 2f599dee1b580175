// Stand-in for the host platform's queue that hands work to the Swing thread in time-boxed slices.
package com.intellij.util.containers;

import javax.swing.*;
import java.util.ArrayDeque;
import java.util.Deque;

public class TransferToEDTQueue<T> {
  private final String myName;
  private final com.intellij.util.Processor<? super T> myProcessor;
  private final int myMaxUnitOfWorkThresholdMs;
  private final Deque<T> myQueue = new ArrayDeque<>();
  private boolean myScheduled;

  public TransferToEDTQueue(String name, com.intellij.util.Processor<? super T> processor, int maxUnitOfWorkThresholdMs) {
    myName = name; myProcessor = processor; myMaxUnitOfWorkThresholdMs = maxUnitOfWorkThresholdMs;
  }
  public static TransferToEDTQueue<Runnable> createRunnableMerger(String name, int maxUnitOfWorkThresholdMs) {
    return new TransferToEDTQueue<>(name, r -> { r.run(); return true; }, maxUnitOfWorkThresholdMs);
  }
  public boolean offer(T thing) {
    synchronized (myQueue) {
      myQueue.addLast(thing);
      if (!myScheduled) { myScheduled = true; SwingUtilities.invokeLater(this::processQueue); }
    }
    return true;
  }
  public boolean offerIfAbsent(T thing) { synchronized (myQueue) { if (myQueue.contains(thing)) return false; } return offer(thing); }
  public int size() { synchronized (myQueue) { return myQueue.size(); } }
  public boolean isEmpty() { return size() == 0; }
  public void drain() { processQueue(); }
  private void processQueue() {
    long start = System.currentTimeMillis();
    while (true) {
      T next;
      synchronized (myQueue) {
        next = myQueue.pollFirst();
        if (next == null) { myScheduled = false; return; }
      }
      if (!myProcessor.process(next)) { synchronized (myQueue) { myQueue.clear(); myScheduled = false; } return; }
      if (System.currentTimeMillis() - start > myMaxUnitOfWorkThresholdMs) {
        SwingUtilities.invokeLater(this::processQueue);
        return;
      }
    }
  }
  @Override public String toString() { return myName; }
}
