// Stand-in for the host platform's code insight settings.
package com.intellij.codeInsight;

public class CodeInsightSettings {
  public static final int ALL = 1;
  public static final int NONE = 2;
  public static final int FIRST_LETTER = 3;
  /**
   * A static instance that is never saved, unlike the platform's persisted service.
   */
  private static final CodeInsightSettings instance = new CodeInsightSettings();

  public int COMPLETION_CASE_SENSITIVE = FIRST_LETTER;
  public boolean SELECT_AUTOPOPUP_SUGGESTIONS_BY_CHARS = false;
  public boolean AUTO_POPUP_JAVADOC_INFO = false;
  public int JAVADOC_INFO_DELAY = 1000;

  public static CodeInsightSettings getInstance() { return instance; }
}
