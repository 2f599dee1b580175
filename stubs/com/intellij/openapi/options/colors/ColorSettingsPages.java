// Stand-in for the host platform's registry of colour settings pages.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.application.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

public class ColorSettingsPages {
  private static ColorSettingsPages fallback;
  private final List<ColorSettingsPage> pages = new ArrayList<>();

  public static ColorSettingsPages getInstance() {
    // Without an application or a registered component this stub shares one fallback instance; the
    // platform takes it only from the application.
    ColorSettingsPages p = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(ColorSettingsPages.class);
    if (p != null) return p;
    synchronized (ColorSettingsPages.class) {
      if (fallback == null) fallback = new ColorSettingsPages();
      return fallback;
    }
  }

  public synchronized void registerPage(ColorSettingsPage page) { pages.add(page); }

  public synchronized ColorSettingsPage[] getRegisteredPages() { return pages.toArray(new ColorSettingsPage[0]); }
}
