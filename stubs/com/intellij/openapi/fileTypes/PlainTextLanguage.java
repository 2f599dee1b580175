// Stand-in for the host platform's plain text language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public class PlainTextLanguage extends Language {
  public static final PlainTextLanguage INSTANCE = new PlainTextLanguage();
  private PlainTextLanguage() { super("TEXT", "text/plain"); }
  public String getDisplayName() { return "Plain text"; }
}
