// Stand-in for the host platform's persistent file system implementation: there are no cached contents to clean.
package com.intellij.openapi.vfs.newvfs.persistent;

public class PersistentFSImpl extends PersistentFS {
  public void cleanPersistedContents() { }
}
