// Stand-in for the closed licensing core's licensed product entry.
package com.intellij.ide.license;

public final class LicensedProduct {
  private final String code;

  public LicensedProduct(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
