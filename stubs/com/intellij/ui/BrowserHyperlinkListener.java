// Stand-in for the host platform's hyperlink listener opening links in the browser.
package com.intellij.ui;

import javax.swing.event.HyperlinkEvent;

public class BrowserHyperlinkListener extends HyperlinkAdapter {
  public static final BrowserHyperlinkListener INSTANCE = new BrowserHyperlinkListener();
  @Override protected void hyperlinkActivated(HyperlinkEvent e) {
    try { if (e.getURL() != null && java.awt.Desktop.isDesktopSupported()) java.awt.Desktop.getDesktop().browse(e.getURL().toURI()); }
    catch (Exception ignored) { }
  }
}
