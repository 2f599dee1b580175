// Stand-in for the host platform's well-known file types.
package com.intellij.openapi.fileTypes;

public class FileTypes {
  public static final LanguageFileType PLAIN_TEXT = PlainTextFileType.INSTANCE;
  public static final FileType UNKNOWN = UnknownFileType.INSTANCE;
}
