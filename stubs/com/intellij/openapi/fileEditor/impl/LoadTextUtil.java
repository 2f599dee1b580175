// Stand-in for the host platform's file text loading and writing (UTF-8, line separators turned into \n; a file keeps the BOM and line separator it was read with).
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
      file.setBOM(text.startsWith("\uFEFF") ? "\uFEFF".getBytes(StandardCharsets.UTF_8) : null);
      if (text.startsWith("\uFEFF")) text = text.substring(1);
      file.setDetectedLineSeparator(text.contains("\r\n") ? "\r\n" : text.indexOf('\r') >= 0 ? "\r" : text.indexOf('\n') >= 0 ? "\n" : null);
      return text.replace("\r\n", "\n").replace('\r', '\n');
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the text as given, after the file's BOM if it has one. */
  public static void write(Project project, VirtualFile file, Object requestor, String text, long newModificationStamp) {
    try {
      file.setBinaryContent(((file.getBOM() == null ? "" : "\uFEFF") + text).getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes a document's text (lines ended by \n) with the line separator the file was read with. */
  public static void write(VirtualFile file, String text) {
    String separator = file.getDetectedLineSeparator();
    write(null, file, null, separator == null ? text : text.replace("\n", separator), 0);
  }
}
