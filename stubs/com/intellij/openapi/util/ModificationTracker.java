// Stand-in for the host platform's modification counter.
package com.intellij.openapi.util;

public interface ModificationTracker {
  ModificationTracker NEVER_CHANGED = () -> 0;
  ModificationTracker EVER_CHANGED = new ModificationTracker() {
    private long counter;

    public long getModificationCount() { return counter++; }
  };

  long getModificationCount();
}
