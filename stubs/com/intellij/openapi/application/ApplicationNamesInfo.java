// Stand-in for the host platform's product names.
package com.intellij.openapi.application;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo ourInstance = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return ourInstance; }

  public String getProductName() { return ApplicationInfo.getInstance().getVersionName(); }

  /**
   * This stub gives the same value as getProductName, while the platform reads the full product
   * name separately from its product data.
   */
  public String getFullProductName() { return getProductName(); }
}
