// Stand-in for the host platform's basic operating system facts.
package com.intellij.openapi.util;

public class SystemInfoRt {
  public static final String OS_NAME = System.getProperty("os.name");
  private static final String os = OS_NAME.toLowerCase();
  public static final boolean isWindows = os.startsWith("windows");
  public static final boolean isMac = os.startsWith("mac");
  public static final boolean isLinux = os.startsWith("linux");
  public static final boolean isUnix = !isWindows;
}
