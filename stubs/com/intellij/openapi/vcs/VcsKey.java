// Stand-in for the host platform's key naming a version control system.
package com.intellij.openapi.vcs;

public final class VcsKey {
  private final String myName;

  public VcsKey(String name) { myName = name; }

  public String getName() { return myName; }

  @Override public boolean equals(Object o) { return o instanceof VcsKey && ((VcsKey)o).myName.equals(myName); }
  @Override public int hashCode() { return myName.hashCode(); }
  @Override public String toString() { return myName; }
}
