// Stand-in for the host platform's scaled font.
package com.intellij.util.ui;

import java.awt.*;

public class JBFont extends Font {
  private JBFont(Font font) { super(font); }
  public static JBFont create(Font font) { return font instanceof JBFont ? (JBFont)font : new JBFont(font == null ? new Font(Font.DIALOG, Font.PLAIN, 12) : font); }
  public JBFont asBold() { return deriveFont(BOLD); }
  public JBFont asItalic() { return deriveFont(ITALIC); }
  public JBFont asPlain() { return deriveFont(PLAIN); }
  /**
   * The increment is added unscaled, whereas the platform's JBFont scales it by the UI factor
   * first.
   */
  public JBFont biggerOn(float size) { return deriveFont(getSize2D() + size); }
  public JBFont lessOn(float size) { return deriveFont(getSize2D() - size); }
  @Override public JBFont deriveFont(int style) { return new JBFont(super.deriveFont(style)); }
  @Override public JBFont deriveFont(float size) { return new JBFont(super.deriveFont(size)); }
  @Override public JBFont deriveFont(int style, float size) { return new JBFont(super.deriveFont(style, size)); }
}
