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

  public TextAttributes(org.jdom.Element element) {
    foregroundColor = readColor(element, "FOREGROUND"); backgroundColor = readColor(element, "BACKGROUND");
    effectColor = readColor(element, "EFFECT_COLOR"); errorStripeColor = readColor(element, "ERROR_STRIPE_COLOR");
    String font = optionValue(element, "FONT_TYPE");
    if (font != null) fontType = Integer.parseInt(font);
    String effect = optionValue(element, "EFFECT_TYPE");
    if (effect != null) effectType = EffectType.values()[Integer.parseInt(effect)];
  }

  private static String optionValue(org.jdom.Element element, String name) {
    for (Object o : element.getChildren("option")) {
      org.jdom.Element e = (org.jdom.Element)o;
      if (name.equals(e.getAttributeValue("name"))) return e.getAttributeValue("value");
    }
    return null;
  }

  private static Color readColor(org.jdom.Element element, String name) {
    String v = optionValue(element, name);
    return v == null ? null : new Color(Integer.parseInt(v, 16));
  }

  public void writeExternal(org.jdom.Element element) {
    Object[][] options = {{"FOREGROUND", foregroundColor}, {"BACKGROUND", backgroundColor}, {"EFFECT_COLOR", effectColor}, {"ERROR_STRIPE_COLOR", errorStripeColor}};
    for (Object[] o : options)
      if (o[1] != null) element.addContent(new org.jdom.Element("option").setAttribute("name", (String)o[0]).setAttribute("value", Integer.toHexString(((Color)o[1]).getRGB() & 0xFFFFFF)));
    if (fontType != 0) element.addContent(new org.jdom.Element("option").setAttribute("name", "FONT_TYPE").setAttribute("value", String.valueOf(fontType)));
    if (effectType != null) element.addContent(new org.jdom.Element("option").setAttribute("name", "EFFECT_TYPE").setAttribute("value", String.valueOf(effectType.ordinal())));
  }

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
