// Stand-in for the host platform's settable promise.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class AsyncPromise<T> implements Promise<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<>();

  public boolean setResult(T result) { return myFuture.complete(result); }
  public boolean setError(Throwable error) { return myFuture.completeExceptionally(error); }
  public boolean setError(String message) { return setError(new RuntimeException(message)); }

  @Override public State getState() {
    if (!myFuture.isDone()) return State.PENDING;
    return myFuture.isCompletedExceptionally() ? State.REJECTED : State.SUCCEEDED;
  }

  public boolean isDone() { return myFuture.isDone(); }

  /** Rejects the promise as cancelled unless it is already settled. */
  public void cancel() { myFuture.cancel(false); }

  @Override public Promise<T> done(Consumer<? super T> done) {
    // as the host does, a failing handler is logged as an error rather than lost
    myFuture.thenAccept(value -> {
      try { done.accept(value); }
      catch (RuntimeException | Error e) { com.intellij.openapi.diagnostic.Logger.getInstance(AsyncPromise.class).error(e); throw e; }
    });
    return this;
  }

  @Override public Promise<T> rejected(Consumer<Throwable> rejected) {
    myFuture.whenComplete((r, e) -> { if (e != null) rejected.accept(e instanceof java.util.concurrent.CompletionException && e.getCause() != null ? e.getCause() : e); });
    return this;
  }

  @Override public T blockingGet(int timeoutMillis) throws Exception {
    try { return myFuture.get(timeoutMillis, TimeUnit.MILLISECONDS); }
    catch (ExecutionException e) { throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e; }
  }

  /**
   * Waits at most Integer.MAX_VALUE milliseconds (about 24.8 days) and then throws
   * TimeoutException, where get() on the host platform's promise, as a Future, waits without a
   * limit.
   */
  public T get() throws Exception { return blockingGet(Integer.MAX_VALUE); }
}
