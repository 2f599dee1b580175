// Stand-in for the host platform's status bar text label.
package com.intellij.openapi.wm.impl.status;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Draws its text left-aligned or centred within the insets; text wider than the room is cut off
 * rather than shortened with an ellipsis as in the platform.
 */
public class TextPanel extends JComponent {
  private String text;
  private float alignment = Component.LEFT_ALIGNMENT;

  public String getText() { return text; }

  public void setText(String text) {
    this.text = text;
    revalidate();
    repaint();
  }

  public void setTextAlignment(float alignment) { this.alignment = alignment; }

  public void resetColor() { setForeground(null); }

  public Dimension getPreferredSize() {
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12));
    int width = text == null ? 0 : fm.stringWidth(text);
    return new Dimension(width + insets.left + insets.right, fm.getHeight() + insets.top + insets.bottom);
  }

  protected void paintComponent(Graphics g) {
    if (text == null) return;
    Insets insets = getInsets();
    FontMetrics fm = g.getFontMetrics();
    int free = getWidth() - insets.left - insets.right - fm.stringWidth(text);
    int x = insets.left + (alignment == Component.CENTER_ALIGNMENT ? free / 2 : 0);
    if (getForeground() != null) g.setColor(getForeground());
    g.drawString(text, x, insets.top + fm.getAscent());
  }

  /** A text panel that keeps room to the right of its text. */
  public static class ExtraSize extends TextPanel {
    public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      return new Dimension(size.width + 20, size.height);
    }
  }
}
