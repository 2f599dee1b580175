// Stand-in for the host platform's opener of links in the system browser.
package com.intellij.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.Desktop;
import java.net.URI;

public class BrowserUtil {
  private static final Logger LOG = Logger.getInstance(BrowserUtil.class);
  /** The command, split at whitespace, that opens an address (given after it) in a browser; by default the desktop's browser, else {@code xdg-open}. */
  public static final String COMMAND_PROPERTY = "idea.browser.command";

  public static void browse(String url) {
    boolean desktop = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    String command = System.getProperty(COMMAND_PROPERTY, desktop ? null : "xdg-open");
    try {
      if (command == null) Desktop.getDesktop().browse(new URI(url));
      else new ProcessBuilder((command + " " + url).split("\\s+")).start();
    }
    catch (Exception e) {
      LOG.warn("Cannot open " + url, e);
    }
  }
}
