// Stand-in for the host platform's task run before a configuration starts.
package com.intellij.execution;

import com.intellij.openapi.util.Key;

public abstract class BeforeRunTask<T extends BeforeRunTask> implements Cloneable {
  protected final Key<T> myProviderId;
  /**
   * Starts false here, while a new platform task starts enabled.
   */
  private boolean myIsEnabled;

  protected BeforeRunTask(Key<T> providerId) { myProviderId = providerId; }

  public final Key<T> getProviderId() { return myProviderId; }
  public boolean isEnabled() { return myIsEnabled; }
  public void setEnabled(boolean isEnabled) { myIsEnabled = isEnabled; }

  @Override
  @SuppressWarnings("unchecked")
  public T clone() {
    try { return (T)super.clone(); }
    catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }
}
