// Stand-in for the host platform's asynchronous result.
package com.intellij.openapi.util;

import com.intellij.util.Consumer;

public class AsyncResult<T> extends ActionCallback {
  protected T myResult;

  public static <R> AsyncResult<R> done(R result) { return new AsyncResult<R>().setDone(result); }

  public AsyncResult<T> setDone(T result) {
    myResult = result;
    setDone();
    return this;
  }

  public T getResult() { return myResult; }

  public AsyncResult<T> doWhenDone(Consumer<T> consumer) {
    doWhenDone(() -> consumer.consume(myResult));
    return this;
  }
}
