// Stand-in for the host platform's editor geometry helpers.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorFontType;

import java.awt.Font;
import java.awt.image.BufferedImage;

public class EditorUtil {
  public static int getSpaceWidth(int fontType, Editor editor) {
    EditorFontType type = (fontType & Font.BOLD) != 0 ? ((fontType & Font.ITALIC) != 0 ? EditorFontType.BOLD_ITALIC : EditorFontType.BOLD)
                        : (fontType & Font.ITALIC) != 0 ? EditorFontType.ITALIC : EditorFontType.PLAIN;
    Font font = editor.getColorsScheme().getFont(type);
    return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font).charWidth(' ');
  }
}
