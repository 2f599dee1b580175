// Stand-in for the host platform's per-project version control settings: the directory mappings.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ProjectLevelVcsManager {
  private static final Map<Project, ProjectLevelVcsManager> ourInstances = new WeakHashMap<>();
  private final List<VcsDirectoryMapping> myMappings = new ArrayList<>();

  public static synchronized ProjectLevelVcsManager getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new ProjectLevelVcsManager());
  }

  public synchronized boolean hasAnyMappings() { return !myMappings.isEmpty(); }
  public synchronized List<VcsDirectoryMapping> getDirectoryMappings() { return new ArrayList<>(myMappings); }
  /**
   * Only replaces the stored list; the platform's manager also updates which version control
   * systems are active and announces the change.
   */
  public synchronized void setDirectoryMappings(List<VcsDirectoryMapping> mappings) { myMappings.clear(); myMappings.addAll(mappings); }
}
