// Stand-in for the host platform's persistent file system: the stand-in's files are read from disk each time, so it keeps nothing.
package com.intellij.openapi.vfs.newvfs.persistent;

public abstract class PersistentFS {
  private static final PersistentFS ourInstance = new PersistentFSImpl();

  public static PersistentFS getInstance() { return ourInstance; }
}
