// Stand-in for the host platform's content roots of a project: its base folder and the roots added to it.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ProjectRootManager {
  private static final Map<Project, ProjectRootManager> ourInstances = new WeakHashMap<>();
  private final List<VirtualFile> myContentRoots = new ArrayList<>();
  private final ProjectFileIndex myFileIndex = new ProjectFileIndex(this);

  private final java.lang.ref.WeakReference<Project> myProject;

  private ProjectRootManager(Project project) {
    myProject = new java.lang.ref.WeakReference<>(project);
    VirtualFile base = project.getBaseDir();
    if (base != null) myContentRoots.add(base);
  }

  public static synchronized ProjectRootManager getInstance(Project project) { return ourInstances.computeIfAbsent(project, ProjectRootManager::new); }

  public synchronized VirtualFile[] getContentRoots() { return myContentRoots.toArray(new VirtualFile[0]); }
  public synchronized void addContentRoot(VirtualFile root) { if (!myContentRoots.contains(root)) myContentRoots.add(root); }
  /** The project's file index: a projectService registered for ProjectFileIndex where there is one, else the index of these content roots. */
  public ProjectFileIndex getFileIndex() {
    Project project = myProject.get();
    ProjectFileIndex registered = project == null ? null : project.getComponent(ProjectFileIndex.class);
    return registered != null ? registered : myFileIndex;
  }
}
