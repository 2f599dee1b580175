// Stand-in for the host platform's unit of work merged in an update queue.
package com.intellij.util.ui.update;

import java.util.Objects;

public abstract class Update implements Runnable {
  private final Object myIdentity;
  private final int myPriority;
  private volatile boolean myRejected;
  public Update(Object identity) { this(identity, 999); }
  public Update(Object identity, int priority) { myIdentity = identity; myPriority = priority; }
  /**
   * The write-action flag is ignored in this stub, while the platform runs such updates inside a
   * write action.
   */
  public Update(Object identity, boolean executeInWriteAction) { this(identity); }
  public Object getEqualityObjects() { return myIdentity; }
  public boolean isDisposed() { return false; }
  public boolean isExpired() { return false; }
  public boolean canEat(Update update) { return false; }
  public int getPriority() { return myPriority; }
  public void setRejected() { myRejected = true; }
  public boolean isRejected() { return myRejected; }
  @Override public boolean equals(Object o) { return o instanceof Update && Objects.equals(myIdentity, ((Update)o).myIdentity); }
  @Override public int hashCode() { return Objects.hashCode(myIdentity); }
}
