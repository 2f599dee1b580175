// Stand-in for the host platform's file helpers.
package com.intellij.openapi.util.io;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileUtil extends FileUtilRt {
  public static String join(String... parts) { return String.join(File.separator, parts); }

  public static List<String> splitPath(String path) {
    List<String> list = new ArrayList<>();
    for (String part : path.split("[/\\\\]")) list.add(part);
    return list;
  }

  public static boolean delete(File file) {
    if (file == null || !file.exists() && !Files.isSymbolicLink(file.toPath())) return true;
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    if (children != null) for (File child : children) if (!delete(child)) return false;
    return file.delete();
  }

  public static void copy(File from, File to) throws IOException {
    to.getAbsoluteFile().getParentFile().mkdirs();
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static void copy(InputStream in, OutputStream out) throws IOException { in.transferTo(out); }

  public static void copy(InputStream in, int maxSize, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int left = maxSize, n;
    while (left > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, left))) > 0) {
      out.write(buffer, 0, n);
      left -= n;
    }
  }

  public static void copyDir(File from, File to) throws IOException {
    to.mkdirs();
    File[] children = from.listFiles();
    if (children == null) throw new IOException("not a folder: " + from);
    for (File child : children) {
      if (child.isDirectory()) copyDir(child, new File(to, child.getName())); else copy(child, new File(to, child.getName()));
    }
  }

  public static byte[] loadFileBytes(File file) throws IOException { return Files.readAllBytes(file.toPath()); }

  public static String loadFile(File file) throws IOException { return new String(loadFileBytes(file), StandardCharsets.UTF_8); }

  public static void writeToFile(File file, String text) throws IOException { writeToFile(file, text.getBytes(StandardCharsets.UTF_8)); }

  public static void writeToFile(File file, byte[] content) throws IOException {
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.write(file.toPath(), content);
  }

  public static String getRelativePath(File base, File file) {
    return toSystemIndependentName(base.getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString());
  }

  public static List<File> findFilesByMask(Pattern pattern, File dir) {
    List<File> found = new ArrayList<>();
    File[] children = dir.listFiles();
    if (children == null) return found;
    for (File child : children) {
      if (child.isDirectory()) found.addAll(findFilesByMask(pattern, child));
      else if (pattern.matcher(child.getName()).matches()) found.add(child);
    }
    return found;
  }

  public static boolean createIfNotExists(File file) {
    try {
      file.getAbsoluteFile().getParentFile().mkdirs();
      return file.exists() || file.createNewFile();
    }
    catch (IOException e) {
      return false;
    }
  }

  public static boolean createDirectory(File dir) { return dir.isDirectory() || dir.mkdirs(); }

  public static String getExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot <= 0 ? name : name.substring(0, dot);
  }

  /**
   * Compares exactly, case included, after turning backslashes into slashes; the platform's
   * version also ignores case where the file system is case-insensitive.
   */
  public static boolean pathsEqual(String a, String b) { return toSystemIndependentName(a).equals(toSystemIndependentName(b)); }

  public static boolean isAncestor(File ancestor, File file, boolean strict) {
    File f = strict ? file.getAbsoluteFile().getParentFile() : file.getAbsoluteFile();
    for (; f != null; f = f.getParentFile()) if (f.equals(ancestor.getAbsoluteFile())) return true;
    return false;
  }
}
