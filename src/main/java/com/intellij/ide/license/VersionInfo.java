/*
 * Provides a name from the permanent installation ID and an alias joining the application's full
 * version and build number, plus a static state whose zero value, set at class load, maps to exit
 * code 101.
 */
package com.intellij.ide.license;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.PermanentInstallationID;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;

import com.jetbrains.ls.lookup.NameProvider;

public class VersionInfo extends NameProvider {
  @Override
  public String readName() {
    return PermanentInstallationID.get();
  }

  @Override
  public String getAlias() {
    final ApplicationInfo ai = ApplicationInfoImpl.getShadowInstance();
    final StringBuilder builder = new StringBuilder();
    String n = ai.getFullVersion();
    if (n != null)
      builder.append(n);

    BuildNumber bn = ai.getBuild();
    if (bn != null)
      builder.append(version).append(bn.asString());

    // Returns null rather than an empty string when both the full version and the build are null.
    return builder.length() > 0 ? builder.toString() : null;
  }

  public static void setState(int state) {
    VersionInfo.state = state;
  }

  public static int getState() {
    return state;
  }

  public static int getExitCode() {
    return getState() == 0 ? 101 : 0;
  }

  private static int state;
  private static final String version = "";

  static {
    setState(0);
  }
}
