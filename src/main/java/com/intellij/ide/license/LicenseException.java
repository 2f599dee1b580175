/*
 * License exception that adds an optional detail string to its message, plus a static string-array
 * cache shared by all instances.
 */
package com.intellij.ide.license;

import org.jetbrains.annotations.Nullable;

public class LicenseException extends LicenseExceptionBase {
  @Nullable
  private final String detail;

  static {
    // cache starts null, so this test fails at load and cache stays null until setCache is called.
    if (getCache() != null)
      setCache(new String[0x5]);
  }

  public LicenseException(String message) {
    this(message, null);
  }

  public LicenseException(String message, @Nullable String detail) {
    super(message);
    this.detail = detail;
  }

  @Nullable
  public String getDetail() {
    return detail;
  }

  public static void setCache(String[] strings) {
    cache = strings;
  }

  public static String[] getCache() {
    return cache;
  }

  private static String[] cache;
}
