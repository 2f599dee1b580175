// Stand-in for the host platform's plain progress indicator.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

public class ProgressIndicatorBase implements ProgressIndicator {
  private volatile String myText = "", myText2 = "";
  private volatile double myFraction;
  private volatile boolean myRunning, myCanceled, myIndeterminate;

  /**
   * This stub does not check whether the indicator is already running; the platform's start
   * reports that as an error.
   */
  @Override public void start() { myRunning = true; myCanceled = false; }
  @Override public void stop() { myRunning = false; }
  @Override public boolean isRunning() { return myRunning; }
  @Override public void cancel() { myCanceled = true; }
  @Override public boolean isCanceled() { return myCanceled; }
  @Override public void setText(String text) { myText = text; }
  @Override public String getText() { return myText; }
  @Override public void setText2(String text) { myText2 = text; }
  @Override public String getText2() { return myText2; }
  @Override public double getFraction() { return myFraction; }
  @Override public void setFraction(double fraction) { myFraction = fraction; }
  @Override public boolean isIndeterminate() { return myIndeterminate; }
  @Override public void setIndeterminate(boolean indeterminate) { myIndeterminate = indeterminate; }
  @Override public void checkCanceled() { if (myCanceled) throw new ProcessCanceledException(); }
}
