// Stand-in for the host platform's general IDE settings.
package com.intellij.ide;

public class GeneralSettings {
  public static final int OPEN_PROJECT_NEW_WINDOW = 0;
  public static final int OPEN_PROJECT_SAME_WINDOW = 1;
  public static final int OPEN_PROJECT_ASK = -1;
  private static final GeneralSettings instance = new GeneralSettings();

  private int myConfirmOpenNewProject = OPEN_PROJECT_ASK;
  private boolean myConfirmExit = true;

  /**
   * Settings live only in memory here, while the platform saves them across runs.
   */
  public static GeneralSettings getInstance() { return instance; }

  public int getConfirmOpenNewProject() { return myConfirmOpenNewProject; }
  public void setConfirmOpenNewProject(int value) { myConfirmOpenNewProject = value; }
  public boolean isConfirmExit() { return myConfirmExit; }
  public void setConfirmExit(boolean value) { myConfirmExit = value; }
}
