// Stand-in for the host platform's concurrency helpers.
package com.intellij.util;

public final class ConcurrencyUtil {
  /** Runs the task with the current thread renamed, then restores the name. */
  public static void runUnderThreadName(String name, Runnable runnable) {
    Thread thread = Thread.currentThread();
    String old = thread.getName();
    thread.setName(name);
    try {
      runnable.run();
    }
    finally {
      thread.setName(old);
    }
  }
}
