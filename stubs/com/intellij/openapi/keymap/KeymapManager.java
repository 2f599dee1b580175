// Stand-in for the host platform's keymap manager: the keymap in use.
package com.intellij.openapi.keymap;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;

public abstract class KeymapManager {
  public static final String DEFAULT_IDEA_KEYMAP = "$default";
  private static KeymapManager fallback;

  /**
   * Without an application component, this stub falls back to one shared manager; the platform's
   * manager comes only from the application.
   */
  public static KeymapManager getInstance() {
    KeymapManager m = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(KeymapManager.class);
    if (m != null) return m;
    synchronized (KeymapManager.class) {
      if (fallback == null) fallback = new KeymapManagerImpl();
      return fallback;
    }
  }

  public abstract Keymap getActiveKeymap();
  public abstract Keymap getKeymap(String name);
}
