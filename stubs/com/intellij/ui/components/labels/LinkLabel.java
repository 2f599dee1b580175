// Stand-in for the host platform's clickable link label.
package com.intellij.ui.components.labels;

import com.intellij.ui.JBColor;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkLabel<T> extends JLabel {
  private LinkListener<T> myListener;
  private T myLinkData;
  public LinkLabel() { this("", null); }
  public LinkLabel(String text, Icon icon) { this(text, icon, null, null); }
  public LinkLabel(String text, Icon icon, LinkListener<T> listener) { this(text, icon, listener, null); }
  public LinkLabel(String text, Icon icon, LinkListener<T> listener, T linkData) {
    super(text, icon, SwingConstants.LEFT);
    myListener = listener;
    myLinkData = linkData;
    setForeground(JBColor.BLUE);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { if (isEnabled()) doClick(); }
    });
  }
  public void setListener(LinkListener<T> listener, T linkData) { myListener = listener; myLinkData = linkData; }
  public void doClick() { if (myListener != null) myListener.linkSelected(this, myLinkData); }
  /**
   * Has no effect in this stub, while the platform label uses it to turn its link underline on or
   * off.
   */
  public void setPaintUnderline(boolean b) { }
}
