// Stand-in for the host platform's lock token: finish() (or close()) gives the lock back.
package com.intellij.openapi.application;

public abstract class AccessToken implements AutoCloseable {
  public static final AccessToken EMPTY_ACCESS_TOKEN = new AccessToken() {
    public void finish() { }
  };

  public abstract void finish();

  public final void close() { finish(); }
}
