// Stand-in for the host platform's focus manager implementation.
package com.intellij.openapi.wm.impl;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class FocusManagerImpl {
  private static final FocusManagerImpl instance = new FocusManagerImpl();

  public static FocusManagerImpl getInstance() { return instance; }

  public Component getFocusOwner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); }
}
