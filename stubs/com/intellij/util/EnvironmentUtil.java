// Stand-in for the host platform's access to the environment the IDE was started with.
package com.intellij.util;

import java.util.Map;

public class EnvironmentUtil {
  public static String getValue(String name) { return System.getenv(name); }
  public static Map<String, String> getEnvironmentMap() { return System.getenv(); }
}
