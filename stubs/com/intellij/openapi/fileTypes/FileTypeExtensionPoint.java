// Stand-in for the host platform's extension bean keyed by a file type's name (key + implementationClass).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.LanguageExtensionPoint;

public class FileTypeExtensionPoint<T> extends LanguageExtensionPoint<T> {
  public String key;

  @Override
  public String getKey() { return key; }
}
