// Stand-in for the host platform's startup activities of a project: run once it is open (at once if it already is).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.util.Map;
import java.util.WeakHashMap;

public class StartupManager {
  private static final Map<Project, StartupManager> ourInstances = new WeakHashMap<>();
  private final Project myProject;

  private StartupManager(Project project) { myProject = project; }

  public static synchronized StartupManager getInstance(Project project) { return ourInstances.computeIfAbsent(project, StartupManager::new); }

  /** Runs on the event thread after the components being created now are done. */
  public void registerPostStartupActivity(Runnable runnable) {
    SwingUtilities.invokeLater(() -> { if (!myProject.isDisposed()) runnable.run(); });
  }

  public void runWhenProjectIsInitialized(Runnable runnable) { registerPostStartupActivity(runnable); }
}
