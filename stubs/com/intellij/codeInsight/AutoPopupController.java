// Stand-in for the host platform's completion auto-popup scheduler: a request starts completion at the caret once the typing that asked for it is done.
package com.intellij.codeInsight;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.editorActions.CompletionAutoPopupHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class AutoPopupController {
  private static final Key<AutoPopupController> FALLBACK = Key.create("AutoPopupController.fallback");
  /** Counts the requests and cancellations: a pending request runs only when none came after it. */
  private volatile int myRequests;

  public static AutoPopupController getInstance(Project project) {
    AutoPopupController c = project.getComponent(AutoPopupController.class);
    if (c != null) return c;
    synchronized (AutoPopupController.class) {
      c = project.getUserData(FALLBACK);
      if (c == null) project.putUserData(FALLBACK, c = new AutoPopupController());
      return c;
    }
  }

  /** Auto-popup completion in the editor after the current event; in unit-test mode only while tests ask for it. */
  public void scheduleAutoPopup(Editor editor) {
    Application application = ApplicationManager.getApplication();
    if (application.isUnitTestMode() && !CompletionAutoPopupHandler.ourTestingAutopopup) return;
    int request = ++myRequests;
    application.invokeLater(() -> {
      Project project = editor.getProject();
      if (request == myRequests && project != null && !editor.isDisposed()) new CodeCompletionHandlerBase(CompletionType.BASIC).invokeCompletion(project, editor, 0);
    });
  }

  public void cancelAllRequests() { myRequests++; }
}
