// Stand-in for the host platform's Windows elevation check: elevated when "net session" (allowed to administrators only) succeeds.
package com.intellij.openapi.util.io.win32;

import com.intellij.openapi.util.SystemInfo;

public class WindowsElevationUtil {
  public static boolean isUnderElevation() {
    if (!SystemInfo.isWindows) return false;
    try {
      Process p = new ProcessBuilder("net", "session").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      return p.waitFor() == 0;
    }
    catch (Exception e) {
      return false;
    }
  }
}
