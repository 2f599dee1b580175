// Stand-in for the host platform's visitor of a project's content files.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ContentIterator {
  /** False stops the iteration. */
  boolean processFile(VirtualFile fileOrDir);
}
