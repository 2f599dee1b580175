// Stand-in for the host platform's file type registration sink.
package com.intellij.openapi.fileTypes;

public interface FileTypeConsumer {
  String EXTENSION_DELIMITER = ";";
  void consume(FileType fileType);
  void consume(FileType fileType, String semicolonDelimitedExtensions);
}
