// Stand-in for the host platform's access to standard system properties.
package com.intellij.util;

public final class SystemProperties {
  public static String getUserHome() {
    return System.getProperty("user.home");
  }

  public static String getUserName() {
    return System.getProperty("user.name");
  }

  public static String getLineSeparator() {
    return System.lineSeparator();
  }

  public static String getJavaHome() {
    return System.getProperty("java.home");
  }

  public static String getOsName() { return System.getProperty("os.name"); }

  public static String getJavaVersion() { return System.getProperty("java.version"); }

  public static String getJavaVmVendor() { return System.getProperty("java.vm.vendor"); }
}
