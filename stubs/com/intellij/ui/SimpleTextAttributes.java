// Stand-in for the host platform's style of a text fragment.
package com.intellij.ui;

import java.awt.*;

public final class SimpleTextAttributes {
  public static final int STYLE_PLAIN = Font.PLAIN;
  public static final int STYLE_BOLD = Font.BOLD;
  public static final int STYLE_ITALIC = Font.ITALIC;
  public static final int STYLE_STRIKEOUT = 0x08;
  public static final int STYLE_WAVED = 0x10;
  public static final int STYLE_UNDERLINE = 0x20;
  public static final int STYLE_SMALLER = 0x100;
  public static final int STYLE_SEARCH_MATCH = 0x200;

  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
  public static final SimpleTextAttributes REGULAR_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, null);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.red);
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.gray);
  public static final SimpleTextAttributes GRAYED_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, Color.gray);
  public static final SimpleTextAttributes GRAYED_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, Color.gray);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = GRAYED_ATTRIBUTES;
  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = GRAYED_ITALIC_ATTRIBUTES;
  public static final SimpleTextAttributes DARK_TEXT = new SimpleTextAttributes(STYLE_PLAIN, new Color(112, 112, 164));
  public static final SimpleTextAttributes SYNTHETIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.blue);
  public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(STYLE_UNDERLINE, new Color(0x589DF6));
  public static final SimpleTextAttributes EXCLUDED_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, Color.gray);
  public static final SimpleTextAttributes SIMPLE_CELL_ATTRIBUTES = REGULAR_ATTRIBUTES;

  private final Color bgColor, fgColor, waveColor;
  private final int style;

  public SimpleTextAttributes(int style, Color fgColor) { this(null, fgColor, null, style); }
  public SimpleTextAttributes(int style, Color fgColor, Color waveColor) { this(null, fgColor, waveColor, style); }
  public SimpleTextAttributes(Color bgColor, Color fgColor, Color waveColor, int style) {
    this.bgColor = bgColor; this.fgColor = fgColor; this.waveColor = waveColor; this.style = style;
  }
  public Color getFgColor() { return fgColor; }
  public Color getBgColor() { return bgColor; }
  public Color getWaveColor() { return waveColor; }
  public int getStyle() { return style; }
  public int getFontStyle() { return style & (Font.BOLD | Font.ITALIC); }
  public boolean isBold() { return (style & STYLE_BOLD) != 0; }
  public boolean isItalic() { return (style & STYLE_ITALIC) != 0; }
  public boolean isUnderline() { return (style & STYLE_UNDERLINE) != 0; }
  public boolean isStrikeout() { return (style & STYLE_STRIKEOUT) != 0; }
  public boolean isSearchMatch() { return (style & STYLE_SEARCH_MATCH) != 0; }
  public SimpleTextAttributes derive(int style, Color fg, Color bg, Color wave) {
    return new SimpleTextAttributes(bg != null ? bg : bgColor, fg != null ? fg : fgColor, wave != null ? wave : waveColor, style == -1 ? this.style : style);
  }
  public static SimpleTextAttributes merge(SimpleTextAttributes weak, SimpleTextAttributes strong) {
    return weak.derive(strong.style | weak.style, strong.fgColor, strong.bgColor, strong.waveColor);
  }
  /**
   * Always regular here, whatever the argument; the platform copies the colours and font style of
   * the given TextAttributes.
   */
  public static SimpleTextAttributes fromTextAttributes(Object attributes) { return REGULAR_ATTRIBUTES; }
}
