// Stand-in for the host platform's usage text chunk: a piece of text with its attributes.
package com.intellij.usages;

import com.intellij.openapi.editor.markup.TextAttributes;

public class TextChunk {
  private final TextAttributes attributes;
  private final String text;

  public TextChunk(TextAttributes attributes, String text) {
    this.attributes = attributes;
    this.text = text;
  }

  public TextAttributes getAttributes() { return attributes; }

  public String getText() { return text; }

  /** The attributes as list text attributes: foreground and font style, no background. */
  public com.intellij.ui.SimpleTextAttributes getSimpleAttributesIgnoreBackground() {
    return attributes == null ? com.intellij.ui.SimpleTextAttributes.REGULAR_ATTRIBUTES
      : new com.intellij.ui.SimpleTextAttributes(attributes.getFontType(), attributes.getForegroundColor());
  }

  public String toString() { return text; }
}
