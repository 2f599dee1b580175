// Stand-in for the host platform's per-project file status registry (no version control: files keep the status set for them).
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FileStatusManager {
  private static final Map<Project, FileStatusManager> ourInstances = new WeakHashMap<>();
  private final Map<VirtualFile, FileStatus> myStatuses = new ConcurrentHashMap<>();

  public static synchronized FileStatusManager getInstance(Project project) { return ourInstances.computeIfAbsent(project, p -> new FileStatusManager()); }

  public FileStatus getStatus(VirtualFile file) { return myStatuses.getOrDefault(file, FileStatus.NOT_CHANGED); }
  public void setStatus(VirtualFile file, FileStatus status) { myStatuses.put(file, status); }
}
