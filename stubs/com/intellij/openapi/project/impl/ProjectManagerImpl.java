// Stand-in for the host platform's project manager: opens projects with the descriptor's project components and services.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.Disposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManagerImpl extends ProjectManager {
  private static final Logger LOG = Logger.getInstance(ProjectManagerImpl.class);
  private final ApplicationImpl myApplication;
  private final List<String[]> myComponents = new ArrayList<>();
  private final List<String[]> myServices = new ArrayList<>();
  private final List<Project> myOpenProjects = new CopyOnWriteArrayList<>();
  private final List<ProjectManagerListener> myListeners = new CopyOnWriteArrayList<>();
  private ProjectImpl myDefaultProject;

  public ProjectManagerImpl(Application application) { myApplication = (ApplicationImpl)application; }

  public void registerProjectComponent(String interfaceName, String implementationName) { myComponents.add(new String[]{interfaceName, implementationName}); }

  public void registerProjectService(String interfaceName, String implementationName) { myServices.add(new String[]{interfaceName, implementationName}); }

  public Project[] getOpenProjects() { return myOpenProjects.toArray(new Project[0]); }

  public synchronized Project getDefaultProject() {
    if (myDefaultProject == null) {
      myDefaultProject = newProject(null);
      Disposer.register(myApplication, myDefaultProject);
    }
    return myDefaultProject;
  }

  private ProjectImpl newProject(File path) {
    ProjectImpl project = new ProjectImpl(myApplication, path);
    for (String[] s : myServices) project.registerService(s[0], s[1]);
    for (String[] c : myComponents) project.registerComponent(c[0], c[1]);
    // the default project (no folder, no solution) makes its components only when asked for them
    if (project.isDefault()) return project;
    myApplication.getMessageBus().syncPublisher(ProjectLifecycleListener.TOPIC).beforeProjectLoaded(project);
    project.createComponents();
    return project;
  }

  /** Opens the project at a folder or a solution file: its components are made and initialised, then told it is open. */
  public Project loadAndOpenProject(String path) throws Exception {
    File file = new File(path);
    if (!file.exists()) throw new FileNotFoundException(path);
    ProjectImpl project = newProject(file);
    Disposer.register(myApplication, project);
    Disposer.register(project, () -> {
      if (myOpenProjects.remove(project)) fireClosed(project);
    });
    myOpenProjects.add(project);
    project.setOpen(true);
    for (ProjectComponent component : project.getComponents(ProjectComponent.class)) {
      try {
        component.projectOpened();
      }
      catch (Throwable e) {
        LOG.error("projectOpened failed in " + component, e);
      }
    }
    for (ProjectManagerListener l : myListeners) l.projectOpened(project);
    myApplication.getMessageBus().syncPublisher(TOPIC).projectOpened(project);
    return project;
  }

  /** As the host's, unsaved documents are saved before the project closes (Close Project, another opened over it, the application's end). */
  private void fireClosed(ProjectImpl project) {
    com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveAllDocuments();
    for (ProjectManagerListener l : myListeners) l.projectClosing(project);
    myApplication.getMessageBus().syncPublisher(TOPIC).projectClosing(project);
    // as the host's, the project's open files close, which releases their editors
    com.intellij.openapi.fileEditor.ex.FileEditorManagerEx.getInstanceEx(project).closeAllFiles();
    for (ProjectComponent component : project.getComponents(ProjectComponent.class)) {
      try {
        component.projectClosed();
      }
      catch (Throwable e) {
        LOG.error("projectClosed failed in " + component, e);
      }
    }
    project.setOpen(false);
    for (ProjectManagerListener l : myListeners) l.projectClosed(project);
    myApplication.getMessageBus().syncPublisher(TOPIC).projectClosed(project);
  }

  /** Closes the project: it is told so, then disposed with its components. */
  public boolean closeProject(Project project) {
    if (!myOpenProjects.contains(project)) return false;
    Disposer.dispose(project);
    return true;
  }

  public void addProjectManagerListener(ProjectManagerListener listener) { myListeners.add(listener); }

  public void addProjectManagerListener(ProjectManagerListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  public void removeProjectManagerListener(ProjectManagerListener listener) { myListeners.remove(listener); }
}
