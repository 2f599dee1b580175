// Stand-in for the host platform's per-module file index.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ModuleFileIndex {
  boolean isInContent(VirtualFile fileOrDir);
}
