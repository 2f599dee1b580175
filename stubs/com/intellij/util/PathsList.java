// Stand-in for the host platform's list of class path entries.
package com.intellij.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathsList {
  private final List<String> myPaths = new ArrayList<>();

  /**
   * Adds it whole; the platform splits at path separators.
   */
  public void add(String path) { if (path != null && !myPaths.contains(path)) myPaths.add(path); }
  public void add(File file) { add(file.getAbsolutePath()); }
  public List<String> getPathList() { return new ArrayList<>(myPaths); }
  public String getPathsString() { return String.join(File.pathSeparator, myPaths); }
  public boolean isEmpty() { return myPaths.isEmpty(); }
}
