// Stand-in for the host platform's test guard of file roots: the stand-in allows every root.
package com.intellij.openapi.vfs.newvfs.impl;

public class VfsRootAccess {
  public static void allowRootAccess(String... roots) { }
}
