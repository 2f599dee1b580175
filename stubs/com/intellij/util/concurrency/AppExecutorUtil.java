// Stand-in for the host platform's application thread pools.
package com.intellij.util.concurrency;

import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public class AppExecutorUtil {
  private static final ExecutorService ourPool = Executors.newCachedThreadPool(daemon("ApplicationPool"));

  private static ThreadFactory daemon(String name) {
    AtomicInteger n = new AtomicInteger();
    return r -> { Thread t = new Thread(r, name + " " + n.incrementAndGet()); t.setDaemon(true); return t; };
  }
  public static ExecutorService getAppExecutorService() { return ourPool; }
  /** A pool running at most maxThreads tasks at once, the rest queued in order. */
  public static ExecutorService createBoundedApplicationPoolExecutor(String name, int maxThreads) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(maxThreads, maxThreads, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), daemon(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }
}
