// Stand-in for the host platform's spinning "busy" icon component.
package com.intellij.util.ui;

import javax.swing.*;
import java.awt.*;

public class AsyncProcessIcon extends JComponent {
  private final String myName;
  private boolean myRunning = true;
  public AsyncProcessIcon(String name) { myName = name; setPreferredSize(new Dimension(16, 16)); }
  public void suspend() { myRunning = false; repaint(); }
  public void resume() { myRunning = true; repaint(); }
  public boolean isRunning() { return myRunning; }
  public void dispose() { myRunning = false; }
  /**
   * Draws one still grey ring while running, whereas the platform's icon cycles through animated
   * frames.
   */
  @Override protected void paintComponent(Graphics g) {
    if (!myRunning) return;
    g.setColor(Color.GRAY);
    g.drawOval(2, 2, getWidth() - 5, getHeight() - 5);
  }
  @Override public String toString() { return myName; }
}
