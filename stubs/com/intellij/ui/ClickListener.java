// Stand-in for the host platform's click listener installed on a component.
package com.intellij.ui;

import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class ClickListener {
  private MouseAdapter adapter;
  public abstract boolean onClick(MouseEvent event, int clickCount);
  public void installOn(Component c) { installOn(c, false); }
  /**
   * allowDragWhileClicking is ignored, unlike in the platform; clicks come only from AWT
   * mouseClicked.
   */
  public void installOn(Component c, boolean allowDragWhileClicking) {
    adapter = new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { if (onClick(e, e.getClickCount())) e.consume(); }
    };
    c.addMouseListener(adapter);
  }
  public void uninstall(Component c) { c.removeMouseListener(adapter); }
}
