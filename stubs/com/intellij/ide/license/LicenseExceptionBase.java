// Stand-in for the closed licensing core's base licence exception.
package com.intellij.ide.license;

public class LicenseExceptionBase extends Exception {
  public LicenseExceptionBase() {
    super();
  }

  public LicenseExceptionBase(String message) {
    super(message);
  }
}
