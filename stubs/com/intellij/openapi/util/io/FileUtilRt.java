// Stand-in for the host platform's basic file helpers.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtilRt {
  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }

  public static String toSystemDependentName(String path) { return path.replace('/', File.separatorChar).replace('\\', File.separatorChar); }

  public static File createTempFile(String prefix, String suffix) throws IOException { return File.createTempFile(prefix, suffix); }

  public static File createTempFile(File dir, String prefix, String suffix, boolean create, boolean deleteOnExit) throws IOException {
    dir.mkdirs();
    File file = File.createTempFile(prefix, suffix, dir);
    if (!create) file.delete();
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  /**
   * The suffix goes right after the prefix, before the random part, and nothing is deleted on
   * exit; the platform ends the name with the suffix and by default deletes the folder on exit.
   */
  public static File createTempDirectory(String prefix, String suffix) throws IOException { return Files.createTempDirectory(prefix + suffix).toFile(); }

  public static String getTempDirectory() { return System.getProperty("java.io.tmpdir"); }

  /** The file's text in the given encoding, with \r\n and \r made \n when asked. */
  public static String loadFile(File file, String encoding, boolean convertLineSeparators) throws IOException {
    String text = new String(Files.readAllBytes(file.toPath()), encoding);
    return convertLineSeparators ? text.replace("\r\n", "\n").replace('\r', '\n') : text;
  }
}
