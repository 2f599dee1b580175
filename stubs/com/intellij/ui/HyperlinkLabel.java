// Stand-in for the host platform's label holding one hyperlink: a click tells its listeners and opens its target, if it has one, in the browser.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class HyperlinkLabel extends JLabel {
  private final List<HyperlinkListener> myListeners = new ArrayList<>();
  private String myUrl;
  public HyperlinkLabel() { this(""); }
  public HyperlinkLabel(String text) {
    super(text);
    setForeground(JBColor.BLUE);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      // A click anywhere on the label activates it here, while the platform reacts only to clicks
      // on the link text.
      @Override public void mouseClicked(MouseEvent e) { doClick(); }
    });
  }
  public void setHyperlinkText(String text) { setText(text); }
  /**
   * All three parts render alike here, while the platform shows only the middle part as a link.
   */
  public void setHyperlinkText(String before, String link, String after) { setText(before + link + after); }
  public void setHyperlinkTarget(String url) { myUrl = url; }
  public void setHtmlText(String text) { setText("<html>" + text + "</html>"); }
  public void addHyperlinkListener(HyperlinkListener l) { myListeners.add(l); }
  public void removeHyperlinkListener(HyperlinkListener l) { myListeners.remove(l); }
  public void doClick() {
    java.net.URL url = null;
    try { if (myUrl != null) url = new java.net.URL(myUrl); } catch (Exception ignored) { }
    HyperlinkEvent e = new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, url, myUrl);
    for (HyperlinkListener l : new ArrayList<>(myListeners)) l.hyperlinkUpdate(e);
    if (myUrl != null) com.intellij.ide.BrowserUtil.browse(myUrl);
  }
}
