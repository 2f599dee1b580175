// Stand-in for the host platform's virtual file system contract.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
  public abstract String getProtocol();

  public abstract VirtualFile findFileByPath(String path);

  public abstract VirtualFile refreshAndFindFileByPath(String path);

  public abstract void refresh(boolean asynchronous);
}
