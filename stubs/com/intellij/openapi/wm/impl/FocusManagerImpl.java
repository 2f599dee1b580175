// Stand-in for the host platform's focus manager implementation.
package com.intellij.openapi.wm.impl;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class FocusManagerImpl {
  private static final FocusManagerImpl instance = new FocusManagerImpl();

  public static FocusManagerImpl getInstance() { return instance; }

  public static FocusManagerImpl getInstance(com.intellij.openapi.project.Project project) { return instance; }

  /** Runs the runnable once the pending focus events are handled. */
  public void doWhenFocusSettlesDown(Runnable runnable) { javax.swing.SwingUtilities.invokeLater(runnable); }

  public Component getFocusOwner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); }
}
