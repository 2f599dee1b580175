// Stand-in for the host platform's index-building state: the stand-in has no indexes, so it is always smart.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;

/**
 * Never dumb here, unlike the platform during indexing: isDumb gives false, runWhenSmart runs at
 * once.
 */
public class DumbService {
  private final Project project;

  public DumbService(Project project) { this.project = project; }

  public static DumbService getInstance(Project project) { return new DumbService(project); }

  public static boolean isDumbAware(Object o) { return o instanceof DumbAware; }

  public static boolean isDumb(Project project) { return false; }

  public boolean isDumb() { return false; }

  public void runWhenSmart(Runnable runnable) { runnable.run(); }

  public <T> T runReadActionInSmartMode(Computable<T> computation) {
    return ApplicationManager.getApplication().runReadAction(computation);
  }

  public void runReadActionInSmartMode(Runnable runnable) {
    ApplicationManager.getApplication().runReadAction(runnable);
  }
}
