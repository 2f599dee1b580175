// Stand-in for the host platform's operating system facts.
package com.intellij.openapi.util;

public class SystemInfo extends SystemInfoRt {
  public static final String OS_VERSION = System.getProperty("os.version").toLowerCase();
  public static final String JAVA_VERSION = System.getProperty("java.version");
  public static final boolean isFileSystemCaseSensitive = !isWindows && !isMac;
  public static final boolean is64Bit = System.getProperty("os.arch").contains("64");
  /**
   * In this stub any macOS counts; the platform flag also requires version 10.7 or later.
   */
  public static final boolean isMacOSLion = isMac;

  public static boolean isOsVersionAtLeast(String version) {
    String[] have = OS_VERSION.split("[^0-9]+"), want = version.split("[^0-9]+");
    for (int i = 0; i < want.length; i++) {
      int h = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0, w = want[i].isEmpty() ? 0 : Integer.parseInt(want[i]);
      if (h != w) return h > w;
    }
    return true;
  }
}
