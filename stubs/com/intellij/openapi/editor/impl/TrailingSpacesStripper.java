// Stand-in for the host platform's saving step that strips the spaces and tabs ending a document's lines.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Key;

public class TrailingSpacesStripper {
  public static final Key<Boolean> DISABLE_STRIPPING = Key.create("TrailingSpacesStripper.disabled");

  /**
   * Strips every line, unlike the platform's version, which follows the strip-on-save setting.
   */
  public void beforeDocumentSaving(Document document) {
    if (Boolean.TRUE.equals(document.getUserData(DISABLE_STRIPPING))) return;
    CharSequence text = document.getCharsSequence();
    for (int line = document.getLineCount() - 1; line >= 0; line--) {
      int end = document.getLineEndOffset(line);
      int start = end;
      while (start > document.getLineStartOffset(line) && (text.charAt(start - 1) == ' ' || text.charAt(start - 1) == '\t')) start--;
      if (start < end) {
        document.deleteString(start, end);
        text = document.getCharsSequence();
      }
    }
  }
}
