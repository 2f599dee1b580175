// Stand-in for the host platform's product information.
package com.intellij.openapi.application;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.util.BuildNumber;

import java.util.Calendar;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() { return ApplicationInfoEx.getInstanceEx(); }

  public abstract BuildNumber getBuild();

  public abstract String getMajorVersion();

  public abstract String getMinorVersion();

  public abstract String getFullVersion();

  public abstract String getVersionName();

  public abstract String getApiVersion();

  public abstract Calendar getBuildDate();

  public abstract String getCompanyName();
}
