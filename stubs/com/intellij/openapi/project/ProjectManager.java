// Stand-in for the host platform's project manager contract.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.Topic;

public abstract class ProjectManager {
  public static final Topic<ProjectManagerListener> TOPIC = new Topic<>("Project open and close events", ProjectManagerListener.class);

  public static ProjectManager getInstance() { return ApplicationManager.getApplication().getComponent(ProjectManager.class); }

  public abstract Project[] getOpenProjects();

  public abstract Project getDefaultProject();

  public abstract Project loadAndOpenProject(String path) throws Exception;

  public abstract boolean closeProject(Project project);

  public abstract void addProjectManagerListener(ProjectManagerListener listener);

  public abstract void addProjectManagerListener(ProjectManagerListener listener, Disposable parentDisposable);

  public abstract void removeProjectManagerListener(ProjectManagerListener listener);
}
