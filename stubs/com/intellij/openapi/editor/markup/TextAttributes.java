// Stand-in for the host platform's text attributes (colours, effect, font style).
package com.intellij.openapi.editor.markup;

import java.awt.Color;
import java.util.Objects;

public class TextAttributes implements Cloneable {
  public static final TextAttributes ERASE_MARKER = new TextAttributes();
  private Color foregroundColor, backgroundColor, effectColor, errorStripeColor;
  private EffectType effectType;
  private int fontType;

  public TextAttributes() { }

  public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, EffectType effectType, int fontType) {
    this.foregroundColor = foregroundColor; this.backgroundColor = backgroundColor;
    this.effectColor = effectColor; this.effectType = effectType; this.fontType = fontType;
  }

  public Color getForegroundColor() { return foregroundColor; }
  public void setForegroundColor(Color c) { foregroundColor = c; }
  public Color getBackgroundColor() { return backgroundColor; }
  public void setBackgroundColor(Color c) { backgroundColor = c; }
  public Color getEffectColor() { return effectColor; }
  public void setEffectColor(Color c) { effectColor = c; }
  public Color getErrorStripeColor() { return errorStripeColor; }
  public void setErrorStripeColor(Color c) { errorStripeColor = c; }
  public EffectType getEffectType() { return effectType; }
  public void setEffectType(EffectType t) { effectType = t; }
  public int getFontType() { return fontType; }
  public void setFontType(int t) { fontType = t; }
  public boolean isEmpty() { return foregroundColor == null && backgroundColor == null && effectColor == null && errorStripeColor == null && fontType == 0; }

  public TextAttributes clone() {
    try { return (TextAttributes)super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }

  public boolean equals(Object o) {
    if (!(o instanceof TextAttributes)) return false;
    TextAttributes t = (TextAttributes)o;
    return Objects.equals(foregroundColor, t.foregroundColor) && Objects.equals(backgroundColor, t.backgroundColor)
           && Objects.equals(effectColor, t.effectColor) && Objects.equals(errorStripeColor, t.errorStripeColor)
           && effectType == t.effectType && fontType == t.fontType;
  }

  public int hashCode() { return Objects.hash(foregroundColor, backgroundColor, effectColor, effectType, fontType); }

  public String toString() {
    return "TextAttributes[fg=" + foregroundColor + ", bg=" + backgroundColor + ", effect=" + effectType + "/" + effectColor + ", font=" + fontType + "]";
  }
}
