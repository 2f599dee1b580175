// Stand-in for the host platform's up/down semaphore: waitFor() returns when every down() has its up().
package com.intellij.util.concurrency;

public class Semaphore {
  private int myPermits;

  public Semaphore() { }

  public Semaphore(int permits) { myPermits = permits; }

  public synchronized void down() { myPermits--; }

  public synchronized void up() {
    myPermits++;
    notifyAll();
  }

  public synchronized void release() { up(); }

  public synchronized void acquire() throws InterruptedException {
    while (myPermits <= 0) wait();
    myPermits--;
  }

  public synchronized void waitFor() {
    try {
      while (myPermits < 0) wait();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public synchronized boolean waitFor(long msTimeout) {
    long end = System.currentTimeMillis() + msTimeout;
    try {
      for (long left = msTimeout; myPermits < 0 && left > 0; left = end - System.currentTimeMillis()) wait(left);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return myPermits >= 0;
  }

  public synchronized boolean isUp() { return myPermits >= 0; }
}
