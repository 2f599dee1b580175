// Stand-in for the host platform's progress indicator contract.
package com.intellij.openapi.progress;

/**
 * Far fewer methods than the platform interface.
 */
public interface ProgressIndicator {
  void start();
  void stop();
  boolean isRunning();
  void cancel();
  boolean isCanceled();
  void setText(String text);
  String getText();
  void setText2(String text);
  String getText2();
  double getFraction();
  void setFraction(double fraction);
  boolean isIndeterminate();
  void setIndeterminate(boolean indeterminate);
  void checkCanceled();
}
