// Stand-in for the host platform's JSON language.
package com.intellij.json;

import com.intellij.lang.Language;

public class JsonLanguage extends Language {
  public static final JsonLanguage INSTANCE = new JsonLanguage();
  private JsonLanguage() { super("JSON"); }
}
