// Stand-in for the host platform's builder of a popup around a component.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.popup.AbstractPopup;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class ComponentPopupBuilder {
  private final JComponent myContent, myFocus;
  private String myTitle;
  private boolean myRequestFocus = true;
  private Dimension myMinSize;
  private final List<JBPopupListener> myListeners = new ArrayList<>();
  public ComponentPopupBuilder(JComponent content, JComponent focus) { myContent = content; myFocus = focus; }
  public ComponentPopupBuilder setTitle(String title) { myTitle = title; return this; }
  public ComponentPopupBuilder setRequestFocus(boolean b) { myRequestFocus = b; return this; }
  /**
   * These four setters ignore their argument here, while the platform builder stores each setting
   * for the popup it creates.
   */
  public ComponentPopupBuilder setFocusable(boolean b) { return this; }
  public ComponentPopupBuilder setMovable(boolean b) { return this; }
  public ComponentPopupBuilder setResizable(boolean b) { return this; }
  public ComponentPopupBuilder setCancelOnClickOutside(boolean b) { return this; }
  public ComponentPopupBuilder setMinSize(Dimension d) { myMinSize = d; return this; }
  public ComponentPopupBuilder addListener(JBPopupListener l) { myListeners.add(l); return this; }
  public JBPopup createPopup() {
    AbstractPopup popup = new AbstractPopup(myContent, myFocus, myTitle);
    popup.setRequestFocus(myRequestFocus);
    if (myMinSize != null) popup.setMinimumSize(myMinSize);
    for (JBPopupListener l : myListeners) popup.addListener(l);
    return popup;
  }
}
