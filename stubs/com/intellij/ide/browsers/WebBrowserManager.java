// Stand-in for the host platform's list of web browsers: the system default one here.
package com.intellij.ide.browsers;

import java.util.List;
import java.util.UUID;

public class WebBrowserManager {
  private static final WebBrowserManager INSTANCE = new WebBrowserManager();
  private final List<WebBrowser> myBrowsers = List.of(new WebBrowser(UUID.nameUUIDFromBytes("default".getBytes()), "Default", null));

  public static WebBrowserManager getInstance() { return INSTANCE; }

  public List<WebBrowser> getActiveBrowsers() { return myBrowsers; }

  public WebBrowser findBrowserById(String id) {
    for (WebBrowser b : myBrowsers) if (b.getId().toString().equals(id) || b.getName().equals(id)) return b;
    return null;
  }
}
