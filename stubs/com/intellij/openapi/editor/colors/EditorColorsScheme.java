// Stand-in for the host platform's colour scheme contract.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.awt.Font;

public interface EditorColorsScheme extends Cloneable {
  String DEFAULT_SCHEME_NAME = "Default";
  String getName();
  void setName(String name);
  TextAttributes getAttributes(TextAttributesKey key);
  void setAttributes(TextAttributesKey key, TextAttributes attributes);
  Color getColor(ColorKey key);
  void setColor(ColorKey key, Color color);
  Color getDefaultBackground();
  Color getDefaultForeground();
  String getEditorFontName();
  int getEditorFontSize();
  Font getFont(EditorFontType key);
  Object clone();
}
