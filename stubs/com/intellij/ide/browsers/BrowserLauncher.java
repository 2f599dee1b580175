// Stand-in for the host platform's browser launcher: opens a URL in the given or the system browser.
package com.intellij.ide.browsers;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public class BrowserLauncher {
  public static final BrowserLauncher instance = new BrowserLauncher();

  public static BrowserLauncher getInstance() { return instance; }

  public void browse(String url, WebBrowser browser, Project project) {
    try {
      if (browser != null && browser.getPath() != null) new ProcessBuilder(browser.getPath(), url).start();
      else BrowserUtil.browse(url);
    }
    catch (Exception e) {
      Logger.getInstance(BrowserLauncher.class).warn("cannot open " + url + ": " + e.getMessage());
    }
  }

  public void browse(String url) { browse(url, null, null); }
}
