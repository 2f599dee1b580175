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
