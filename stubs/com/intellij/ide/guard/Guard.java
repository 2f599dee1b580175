// Stand-in for the closed licensing core's guard: never enabled, since no licence is ever granted here.
package com.intellij.ide.guard;

public final class Guard {
  public static boolean isEnabled() {
    return false;
  }
}
