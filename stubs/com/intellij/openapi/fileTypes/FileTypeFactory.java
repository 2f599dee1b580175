// Stand-in for the host platform's file type factory (fileTypeFactory extension).
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class FileTypeFactory {
  public static final ExtensionPointName<FileTypeFactory> FILE_TYPE_FACTORY_EP = ExtensionPointName.create("com.intellij.fileTypeFactory");
  public abstract void createFileTypes(FileTypeConsumer consumer);
}
