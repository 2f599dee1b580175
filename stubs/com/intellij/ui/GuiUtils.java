// Stand-in for the host platform's Swing helpers.
package com.intellij.ui;

import javax.swing.*;

public class GuiUtils {
  public static void invokeLaterIfNeeded(Runnable runnable, Object modalityState) {
    // The modality state is ignored here, while the platform passes it on when it queues the
    // runnable.
    if (SwingUtilities.isEventDispatchThread()) runnable.run(); else SwingUtilities.invokeLater(runnable);
  }
  public static void invokeLaterIfNeeded(Runnable runnable) { invokeLaterIfNeeded(runnable, null); }
}
