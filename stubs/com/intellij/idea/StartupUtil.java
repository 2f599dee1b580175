// Stand-in for the host platform's start-up helper: the contract of what starts the application.
package com.intellij.idea;

public class StartupUtil {
  public interface AppStarter {
    default void beforeImportConfigs() { }

    void start(boolean newConfigFolder);
  }

  /** Runs the starter the way the host's start does: settings import first, then the start itself. */
  public static void prepareAndStart(String[] args, AppStarter appStarter) {
    appStarter.beforeImportConfigs();
    appStarter.start(false);
  }
}
