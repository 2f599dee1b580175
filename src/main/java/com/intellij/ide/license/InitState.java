/*
 * Exception type carrying a static initialized flag that class loading switches on, so
 * isUninitialized returns false unless setInitialized(false) is later called.
 */
package com.intellij.ide.license;

public class InitState extends LicenseExceptionBase {
  static {
    if (!getInitialized())
      setInitialized(true);
  }

  public static boolean isUninitialized() {
    return !getInitialized();
  }

  public static void setInitialized(boolean initialized) {
    InitState.initialized = initialized;
  }

  public static boolean getInitialized() {
    return initialized;
  }

  private static boolean initialized;

  public InitState() {
    super();
  }

  public InitState(String value) {
    super(value);
  }
}
