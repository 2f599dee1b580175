// Stand-in for the host platform's hint text helpers.
package com.intellij.codeInsight.hint;

import com.intellij.ui.HintHint;

public class HintUtil {
  /** The text as HTML, unless it already is HTML. */
  public static String prepareHintText(String text, HintHint hintHint) {
    if (text.startsWith("<html>")) return text;
    return "<html><body>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</body></html>";
  }
}
