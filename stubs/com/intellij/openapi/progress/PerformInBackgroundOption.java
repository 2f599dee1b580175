// Stand-in for the host platform's choice of running a task in the background.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption ALWAYS_BACKGROUND = new PerformInBackgroundOption() {
    @Override public boolean shouldStartInBackground() { return true; }
  };
  PerformInBackgroundOption DEAF = new PerformInBackgroundOption() {
    @Override public boolean shouldStartInBackground() { return false; }
  };
  boolean shouldStartInBackground();
  default void processSentToBackground() { }
}
