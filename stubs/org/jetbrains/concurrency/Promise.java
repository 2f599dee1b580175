// Stand-in for the host platform's promise.
package org.jetbrains.concurrency;

import java.util.function.Consumer;

public interface Promise<T> {
  enum State { PENDING, SUCCEEDED, REJECTED }

  static <T> Promise<T> resolve(T result) { return Promises.resolvedPromise(result); }

  State getState();
  Promise<T> done(Consumer<? super T> done);
  Promise<T> rejected(Consumer<Throwable> rejected);
  default Promise<T> onSuccess(Consumer<? super T> handler) { return done(handler); }
  default Promise<T> onError(Consumer<Throwable> handler) { return rejected(handler); }
  T blockingGet(int timeoutMillis) throws Exception;
}
