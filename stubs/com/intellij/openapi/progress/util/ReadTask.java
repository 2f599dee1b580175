// Stand-in for the host platform's background task that computes under a read action and then continues on the UI thread.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Computable;

public abstract class ReadTask {
  public Continuation runBackgroundProcess(ProgressIndicator indicator) {
    return ApplicationManager.getApplication().runReadAction((Computable<Continuation>)() -> performInReadAction(indicator));
  }

  public abstract Continuation performInReadAction(ProgressIndicator indicator);

  public abstract void onCanceled(ProgressIndicator indicator);

  /** What runs on the UI thread once the background part is done. */
  public static final class Continuation {
    private final Runnable action;
    private final ModalityState modalityState;

    public Continuation(Runnable action, ModalityState modalityState) { this.action = action; this.modalityState = modalityState; }
    public Continuation(Runnable action) { this(action, ModalityState.defaultModalityState()); }

    public Runnable getAction() { return action; }
    public ModalityState getModalityState() { return modalityState; }
  }
}
