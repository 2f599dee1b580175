// Stand-in for the host platform's remote (http) file; the stand-in's file system has only local files, so none is made.
package com.intellij.openapi.vfs.impl.http;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class HttpVirtualFile extends VirtualFile {
  protected HttpVirtualFile(java.io.File file) { super(file); }
}
