// Stand-in for the host platform's mapping of a directory to the version control system that manages it.
package com.intellij.openapi.vcs;

import java.util.Objects;

public class VcsDirectoryMapping {
  private final String myDirectory;
  private final String myVcs;

  public VcsDirectoryMapping(String directory, String vcs) { myDirectory = directory; myVcs = vcs; }

  public String getDirectory() { return myDirectory; }
  public String getVcs() { return myVcs; }

  @Override public boolean equals(Object o) {
    return o instanceof VcsDirectoryMapping && ((VcsDirectoryMapping)o).myDirectory.equals(myDirectory) && Objects.equals(((VcsDirectoryMapping)o).myVcs, myVcs);
  }
  @Override public int hashCode() { return myDirectory.hashCode(); }
}
