// Stand-in for the host platform's progress indicator with state delegates.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractProgressIndicatorExBase extends ProgressIndicatorBase implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();
  private volatile boolean myFinished;

  @Override public void addStateDelegate(ProgressIndicatorEx delegate) { myDelegates.add(delegate); }
  @Override public boolean isFinished() { return myFinished; }
  @Override public void start() { super.start(); myFinished = false; for (ProgressIndicatorEx d : myDelegates) d.start(); }
  @Override public void stop() { super.stop(); myFinished = true; for (ProgressIndicatorEx d : myDelegates) d.stop(); }
  @Override public void cancel() { super.cancel(); for (ProgressIndicatorEx d : myDelegates) d.cancel(); }
  @Override public void setText(String text) { super.setText(text); for (ProgressIndicatorEx d : myDelegates) d.setText(text); }
  @Override public void setText2(String text) { super.setText2(text); for (ProgressIndicatorEx d : myDelegates) d.setText2(text); }
  @Override public void setFraction(double fraction) { super.setFraction(fraction); for (ProgressIndicatorEx d : myDelegates) d.setFraction(fraction); }
  @Override public void setIndeterminate(boolean b) { super.setIndeterminate(b); for (ProgressIndicatorEx d : myDelegates) d.setIndeterminate(b); }
}
