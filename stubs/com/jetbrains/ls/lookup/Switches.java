// Stand-in for the licence server client's switches: none is ever active.
package com.jetbrains.ls.lookup;

public final class Switches {
  public static boolean isActive() {
    return false;
  }
}
