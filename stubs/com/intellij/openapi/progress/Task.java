// Stand-in for the host platform's task run under a progress indicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
  protected final Project myProject;
  protected String myTitle;
  private final boolean myCanBeCancelled;

  public Task(Project project, String title, boolean canBeCancelled) { myProject = project; myTitle = title; myCanBeCancelled = canBeCancelled; }
  public abstract void run(ProgressIndicator indicator);
  public void onSuccess() { }
  public void onCancel() { }
  public void onThrowable(Throwable error) { com.intellij.openapi.diagnostic.Logger.getInstance(Task.class).error(error); }
  public void onFinished() { }
  public Project getProject() { return myProject; }
  public String getTitle() { return myTitle; }
  public Task setTitle(String title) { myTitle = title; return this; }
  public boolean isCancellable() { return myCanBeCancelled; }
  public boolean isModal() { return false; }
  /**
   * Also true when no application exists; the platform's version also counts unit-test mode as
   * headless.
   */
  public boolean isHeadless() { return com.intellij.openapi.application.ApplicationManager.getApplication() == null || com.intellij.openapi.application.ApplicationManager.getApplication().isHeadlessEnvironment(); }
  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task {
    protected final PerformInBackgroundOption myBackgroundOption;
    public Backgroundable(Project project, String title) { this(project, title, true); }
    public Backgroundable(Project project, String title, boolean canBeCancelled) { this(project, title, canBeCancelled, null); }
    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption option) { super(project, title, canBeCancelled); myBackgroundOption = option; }
    public boolean shouldStartInBackground() { return myBackgroundOption == null || myBackgroundOption.shouldStartInBackground(); }
  }

  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
    @Override public boolean isModal() { return true; }
  }
}
