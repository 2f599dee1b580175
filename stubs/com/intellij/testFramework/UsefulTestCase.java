// Stand-in for the host platform's base test case; only its build-server flag is used.
package com.intellij.testFramework;

public abstract class UsefulTestCase {
  public static final boolean IS_UNDER_TEAMCITY = System.getenv("TEAMCITY_VERSION") != null;
}
