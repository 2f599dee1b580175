// Stand-in for the host platform's run content manager: keeps the run contents shown per project.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunContentManager {
  private static final Map<Project, RunContentManager> ourManagers = new WeakHashMap<>();
  private final List<RunContentDescriptor> myDescriptors = new CopyOnWriteArrayList<>();

  public static synchronized RunContentManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project, p -> new RunContentManager());
  }

  public void showRunContent(Executor executor, RunContentDescriptor descriptor) { myDescriptors.add(descriptor); }
  public List<RunContentDescriptor> getAllDescriptors() { return List.copyOf(myDescriptors); }
  public boolean removeRunContent(Executor executor, RunContentDescriptor descriptor) { return myDescriptors.remove(descriptor); }
}
