// Stand-in for the host platform's file type of a language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public abstract class LanguageFileType implements FileType {
  private final Language language;
  protected LanguageFileType(Language language) { this.language = language; }
  public final Language getLanguage() { return language; }
  public final boolean isBinary() { return false; }
  public String toString() { return getName(); }
}
