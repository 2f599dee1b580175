// Stand-in for the host platform's product information, read from settings "idea.build" and "idea.eap".
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.util.BuildNumber;

import java.util.Calendar;

public class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl ourShadowInstance = new ApplicationInfoImpl();
  private final BuildNumber build = BuildNumber.fromString(System.getProperty("idea.build", "RD-1.0.0"));
  /**
   * Set to the time this class loads rather than the product's build date, and it is also returned
   * as the major release build date.
   */
  private final Calendar buildDate = Calendar.getInstance();

  public static ApplicationInfoImpl getShadowInstance() { return ourShadowInstance; }

  public BuildNumber getBuild() { return build; }

  public String getMajorVersion() { return String.valueOf(build.getComponents()[0]); }

  public String getMinorVersion() { return build.getComponents().length > 1 ? String.valueOf(build.getComponents()[1]) : "0"; }

  public String getFullVersion() { return getMajorVersion() + "." + getMinorVersion(); }

  public String getVersionName() { return ApplicationNamesInfoHolder.PRODUCT; }

  public String getApiVersion() { return build.asString(); }

  public Calendar getBuildDate() { return buildDate; }

  public Calendar getMajorReleaseBuildDate() { return buildDate; }

  public String getCompanyName() { return ApplicationNamesInfoHolder.COMPANY; }

  public boolean isEAP() { return Boolean.getBoolean("idea.eap"); }

  public String getPackageCode() { return build.getProductCode(); }

  public String getFullApplicationName() { return getVersionName() + " " + getFullVersion(); }

  static class ApplicationNamesInfoHolder {
    static final String PRODUCT = System.getProperty("idea.product.name", "IDE");
    static final String COMPANY = System.getProperty("idea.company.name", "");
  }
}
