// Stand-in for the host platform's separator with a caption.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class SeparatorWithText extends JComponent {
  private String myCaption = "";
  public SeparatorWithText() { setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0)); }
  public String getCaption() { return myCaption; }
  public void setCaption(String caption) { myCaption = caption == null ? "" : caption; repaint(); }
  /**
   * Ignored: the caption always stays at the left, unlike the platform, which can center it.
   */
  public void setCaptionCentered(boolean b) { }
  @Override public Dimension getPreferredSize() { FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12)); return new Dimension(fm.stringWidth(myCaption) + 10, fm.getHeight() + 4); }
  @Override protected void paintComponent(Graphics g) {
    g.setColor(Color.GRAY);
    FontMetrics fm = g.getFontMetrics();
    int y = getHeight() / 2;
    if (myCaption.isEmpty()) { g.drawLine(0, y, getWidth(), y); return; }
    g.drawString(myCaption, 2, (getHeight() + fm.getAscent()) / 2 - 1);
    g.drawLine(fm.stringWidth(myCaption) + 6, y, getWidth(), y);
  }
}
