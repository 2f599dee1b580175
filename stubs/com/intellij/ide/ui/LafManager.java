// Stand-in for the host platform's look-and-feel manager.
package com.intellij.ide.ui;

import com.intellij.openapi.application.ApplicationManager;

import javax.swing.UIManager;

public abstract class LafManager {
  public static LafManager getInstance() { return ApplicationManager.getApplication().getComponent(LafManager.class); }

  public abstract UIManager.LookAndFeelInfo getCurrentLookAndFeel();
  public abstract void setCurrentLookAndFeel(UIManager.LookAndFeelInfo lookAndFeelInfo);
  public abstract UIManager.LookAndFeelInfo[] getInstalledLookAndFeels();

  private final java.util.List<LafManagerListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
  public void addLafManagerListener(LafManagerListener listener) { myListeners.add(listener); }
  public void removeLafManagerListener(LafManagerListener listener) { myListeners.remove(listener); }
  protected void fireLookAndFeelChanged() { for (LafManagerListener l : myListeners) l.lookAndFeelChanged(this); }
}
