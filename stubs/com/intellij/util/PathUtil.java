// Stand-in for the host platform's path string helpers.
package com.intellij.util;

public class PathUtil {
  public static String toSystemIndependentName(String path) { return path == null ? null : path.replace('\\', '/'); }

  public static String getParentPath(String path) {
    String p = toSystemIndependentName(path);
    int end = p.length();
    while (end > 1 && p.charAt(end - 1) == '/') end--;
    int i = p.lastIndexOf('/', end - 1);
    return i < 0 ? "" : i == 0 ? "/" : path.substring(0, i);
  }

  public static String getFileName(String path) {
    String p = toSystemIndependentName(path);
    int end = p.length();
    while (end > 1 && p.charAt(end - 1) == '/') end--;
    return p.substring(p.lastIndexOf('/', end - 1) + 1, end);
  }
}
