// Stand-in for the host platform's completion auto-popup scheduler.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public class AutoPopupController {
  private static final Key<AutoPopupController> FALLBACK = Key.create("AutoPopupController.fallback");
  private final List<Editor> scheduled = new ArrayList<>();

  public static AutoPopupController getInstance(Project project) {
    AutoPopupController c = project.getComponent(AutoPopupController.class);
    if (c != null) return c;
    synchronized (AutoPopupController.class) {
      c = project.getUserData(FALLBACK);
      if (c == null) project.putUserData(FALLBACK, c = new AutoPopupController());
      return c;
    }
  }

  public void scheduleAutoPopup(Editor editor) { scheduled.add(editor); }

  /** The editors for which completion was asked to pop up and has not run yet; reading takes them. */
  public List<Editor> takeScheduled() {
    List<Editor> result = new ArrayList<>(scheduled);
    scheduled.clear();
    return result;
  }

  public void cancelAllRequests() { scheduled.clear(); }
}
