// Stand-in for the host platform's extended product information.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.util.Calendar;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  public static ApplicationInfoEx getInstanceEx() { return ApplicationInfoImpl.getShadowInstance(); }

  public abstract boolean isEAP();

  public abstract Calendar getMajorReleaseBuildDate();

  public abstract String getPackageCode();

  public abstract String getFullApplicationName();
}
