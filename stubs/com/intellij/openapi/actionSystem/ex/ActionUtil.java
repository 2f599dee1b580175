// Stand-in for the host platform's action helpers: update, then perform with listeners told.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

public class ActionUtil {
  public static boolean performDumbAwareUpdate(AnAction action, AnActionEvent e, boolean beforeActionPerformed) {
    Presentation presentation = e.getPresentation();
    boolean wasEnabled = presentation.isEnabled();
    if (beforeActionPerformed) action.beforeActionPerformedUpdate(e); else action.update(e);
    // Returns whether the enabled flag changed and never checks dumb mode here; the platform's
    // returns whether the update touched indexes during indexing.
    return wasEnabled != presentation.isEnabled();
  }

  public static boolean performDumbAwareUpdate(boolean isInModalContext, AnAction action, AnActionEvent e, boolean beforeActionPerformed) {
    // isInModalContext is ignored.
    return performDumbAwareUpdate(action, e, beforeActionPerformed);
  }

  /** Updates the action for the event; true when it is then enabled (and, where visibility matters, visible). */
  public static boolean lastUpdateAndCheckDumb(AnAction action, AnActionEvent e, boolean visibilityMatters) {
    performDumbAwareUpdate(action, e, true);
    return e.getPresentation().isEnabled() && (!visibilityMatters || e.getPresentation().isVisible());
  }

  public static void performActionDumbAware(AnAction action, AnActionEvent e) { action.actionPerformed(e); }

  public static void performActionDumbAwareWithCallbacks(AnAction action, AnActionEvent e, com.intellij.openapi.actionSystem.DataContext context) {
    ActionManager manager = ActionManager.getInstance();
    manager.fireBeforeActionPerformed(action, context, e);
    try {
      action.actionPerformed(e);
    }
    finally {
      manager.fireAfterActionPerformed(action, context, e);
    }
  }
}
