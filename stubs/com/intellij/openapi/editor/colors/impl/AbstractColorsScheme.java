// Stand-in for the host platform's colour scheme base: attributes and colours with fallback keys.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractColorsScheme implements EditorColorsScheme {
  public static final TextAttributes INHERITED_ATTRS_MARKER = new TextAttributes();
  protected EditorColorsScheme myParentScheme;
  protected String myName;
  protected final Map<TextAttributesKey, TextAttributes> myAttributesMap = new HashMap<>();
  protected final Map<ColorKey, Color> myColorsMap = new HashMap<>();
  private String fontName = Font.MONOSPACED;
  private int fontSize = 12;

  protected AbstractColorsScheme(EditorColorsScheme parentScheme) { myParentScheme = parentScheme; }
  protected AbstractColorsScheme() { }

  public String getName() { return myName; }
  public void setName(String name) { myName = name; }

  public TextAttributes getAttributes(TextAttributesKey key) {
    for (TextAttributesKey k = key; k != null; k = k.getFallbackAttributeKey()) {
      TextAttributes a = myAttributesMap.get(k);
      if (a != null && a != INHERITED_ATTRS_MARKER) return a;
      if (a == null && myParentScheme != null) {
        TextAttributes p = myParentScheme.getAttributes(k);
        if (p != null) return p;
      }
      if (a == null && k.getDefaultAttributes() != null) return k.getDefaultAttributes();
    }
    return null;
  }

  public void setAttributes(TextAttributesKey key, TextAttributes attributes) { myAttributesMap.put(key, attributes); }

  public void setParent(EditorColorsScheme parent) { myParentScheme = parent; }

  public org.jdom.Element writeScheme() {
    org.jdom.Element scheme = new org.jdom.Element("scheme").setAttribute("name", String.valueOf(getName()));
    if (myParentScheme != null) scheme.setAttribute("parent_scheme", String.valueOf(myParentScheme.getName()));
    org.jdom.Element attributes = new org.jdom.Element("attributes");
    for (TextAttributesKey key : new java.util.TreeSet<>(myAttributesMap.keySet())) {
      TextAttributes value = myAttributesMap.get(key);
      org.jdom.Element option = new org.jdom.Element("option").setAttribute("name", key.getExternalName());
      if (value == INHERITED_ATTRS_MARKER) option.setAttribute("baseAttributes", key.getFallbackAttributeKey() == null ? "" : key.getFallbackAttributeKey().getExternalName());
      else { org.jdom.Element v = new org.jdom.Element("value"); value.writeExternal(v); option.addContent(v); }
      attributes.addContent(option);
    }
    return scheme.addContent(attributes);
  }

  public void readAttributes(org.jdom.Element attributesElement) {
    for (Object o : attributesElement.getChildren("option")) {
      org.jdom.Element option = (org.jdom.Element)o;
      TextAttributesKey key = TextAttributesKey.find(option.getAttributeValue("name"));
      org.jdom.Element value = option.getChild("value");
      myAttributesMap.put(key, option.getAttributeValue("baseAttributes") != null || value == null ? INHERITED_ATTRS_MARKER : new TextAttributes(value));
    }
  }

  public Color getColor(ColorKey key) {
    Color c = myColorsMap.get(key);
    if (c == null && myParentScheme != null) c = myParentScheme.getColor(key);
    return c != null ? c : key.getDefaultColor();
  }

  public void setColor(ColorKey key, Color color) { myColorsMap.put(key, color); }
  /**
   * These are fixed white and black whatever the scheme holds; the host takes them from the
   * scheme's TEXT attributes, so a dark scheme here still reports a white background.
   */
  public Color getDefaultBackground() { return Color.WHITE; }
  public Color getDefaultForeground() { return Color.BLACK; }
  public String getEditorFontName() { return fontName; }
  public void setEditorFontName(String name) { fontName = name; }
  public int getEditorFontSize() { return fontSize; }
  public void setEditorFontSize(int size) { fontSize = size; }

  public Font getFont(EditorFontType key) {
    int style = key == EditorFontType.BOLD || key == EditorFontType.CONSOLE_BOLD ? Font.BOLD
              : key == EditorFontType.ITALIC || key == EditorFontType.CONSOLE_ITALIC ? Font.ITALIC
              : key == EditorFontType.BOLD_ITALIC || key == EditorFontType.CONSOLE_BOLD_ITALIC ? Font.BOLD | Font.ITALIC : Font.PLAIN;
    return new Font(fontName, style, fontSize);
  }

  public Map<TextAttributesKey, TextAttributes> getDirectlyDefinedAttributes() { return myAttributesMap; }

  public Object clone() {
    DefaultColorsScheme copy = new DefaultColorsScheme(myName);
    copy.myParentScheme = myParentScheme;
    copy.myAttributesMap.putAll(myAttributesMap);
    copy.myColorsMap.putAll(myColorsMap);
    return copy;
  }

  public String toString() { return getName(); }
}
