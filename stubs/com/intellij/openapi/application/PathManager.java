// Stand-in for the host platform's path layout: every folder sits under one home folder (setting "idea.home.path").
package com.intellij.openapi.application;

import java.io.File;

public class PathManager {
  private static String path(String property, String child) {
    String value = System.getProperty(property);
    if (value == null) value = new File(getHomePath(), child).getPath();
    new File(value).mkdirs();
    return value;
  }

  /**
   * Where "idea.home.path" is unset, this stub falls back to a folder in the user's home, while
   * the platform finds its home from where its own classes were loaded.
   */
  public static String getHomePath() {
    return System.getProperty("idea.home.path", new File(System.getProperty("user.home"), ".frontend-ide").getPath());
  }

  public static String getConfigPath() { return path("idea.config.path", "config"); }

  public static String getOptionsPath() { return new File(getConfigPath(), "options").getPath(); }

  public static String getSystemPath() { return path("idea.system.path", "system"); }

  public static String getLogPath() { return path("idea.log.path", "system/log"); }

  public static String getTempPath() { return path("idea.temp.path", "system/tmp"); }

  public static String getPluginsPath() { return path("idea.plugins.path", "config/plugins"); }

  public static String getPluginTempPath() { return path("idea.plugins.temp.path", "system/plugins"); }

  public static String getPreInstalledPluginsPath() { return path("idea.preinstalled.plugins.path", "plugins"); }

  public static String getScratchPath() { return path("idea.scratch.path", "config/scratches"); }

  public static String getBinPath() { return path("idea.bin.path", "bin"); }

  public static String getLibPath() { return path("idea.lib.path", "lib"); }
}
