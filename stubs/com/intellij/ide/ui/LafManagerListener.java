// Stand-in for the host platform's listener of look-and-feel changes.
package com.intellij.ide.ui;

public interface LafManagerListener {
  void lookAndFeelChanged(LafManager source);
}
