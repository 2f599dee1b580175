// Stand-in for the host platform's action that reveals a file in the system file manager.
package com.intellij.ide.actions;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.Desktop;
import java.io.File;

public class ShowFilePathAction {
  private static final Logger LOG = Logger.getInstance(ShowFilePathAction.class);

  public static boolean isSupported() {
    return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
  }

  /** The name of the system's file manager, as menus show it. */
  public static String getFileManagerName() {
    String os = System.getProperty("os.name", "").toLowerCase();
    return os.contains("mac") ? "Finder" : os.contains("win") ? "Explorer" : "Files";
  }

  /** Opens the directory itself in the file manager. */
  public static void openDirectory(File directory) { openFile(directory); }

  /** Opens the folder of a file, or the folder itself, in the file manager. */
  public static void openFile(File file) {
    File folder = file.isDirectory() ? file : file.getParentFile();
    try {
      if (isSupported() && folder != null) Desktop.getDesktop().open(folder);
    }
    catch (Exception e) {
      LOG.warn("Cannot open " + folder, e);
    }
  }
}
