// Stand-in for the host platform's file text loading and writing (UTF-8, line separators turned into \n).
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class LoadTextUtil {
  public static CharSequence loadText(VirtualFile file) {
    try {
      String text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
      if (text.startsWith("\uFEFF")) text = text.substring(1);
      return text.replace("\r\n", "\n").replace('\r', '\n');
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static void write(Project project, VirtualFile file, Object requestor, String text, long newModificationStamp) {
    write(file, text);
  }

  public static void write(VirtualFile file, String text) {
    try {
      file.setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
