// Stand-in for the host platform's opener of links in the system browser.
package com.intellij.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.Desktop;
import java.net.URI;

public class BrowserUtil {
  private static final Logger LOG = Logger.getInstance(BrowserUtil.class);

  public static void browse(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) Desktop.getDesktop().browse(new URI(url));
      else LOG.warn("No browser to open " + url);
    }
    catch (Exception e) {
      LOG.warn("Cannot open " + url, e);
    }
  }
}
