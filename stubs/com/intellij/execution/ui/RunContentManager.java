// Stand-in for the host platform's run content manager: shows each run's content as a tab of its executor's tool window (Run, Debug).
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunContentManager {
  private static final Map<Project, RunContentManager> ourManagers = new WeakHashMap<>();
  private final Project myProject;
  private final List<RunContentDescriptor> myDescriptors = new CopyOnWriteArrayList<>();
  private final Map<RunContentDescriptor, Content> myContents = new WeakHashMap<>();

  private RunContentManager(Project project) { myProject = project; }

  public static synchronized RunContentManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project, RunContentManager::new);
  }

  /** Adds the descriptor's component as a selected tab of the executor's tool window (registered below the editors when first needed). */
  public void showRunContent(Executor executor, RunContentDescriptor descriptor) {
    myDescriptors.add(descriptor);
    if (myProject == null || descriptor.getComponent() == null) return;
    Runnable show = () -> {
      if (myProject.isDisposed()) return;
      ToolWindowManager manager = ToolWindowManager.getInstance(myProject);
      ToolWindow window = manager.getToolWindow(executor.getToolWindowId());
      if (window == null) window = manager.registerToolWindow(executor.getToolWindowId(), true, ToolWindowAnchor.BOTTOM, myProject, true);
      Content content = new Content(descriptor.getComponent(), descriptor.getDisplayName());
      content.setShouldDisposeContent(false);
      synchronized (myContents) { myContents.put(descriptor, content); }
      // a tab the user closes ends its run, as the host's does: the descriptor goes, and its process is stopped
      com.intellij.openapi.util.Disposer.register(content, () -> {
        com.intellij.execution.process.ProcessHandler handler = descriptor.getProcessHandler();
        if (myDescriptors.remove(descriptor) && handler != null && !handler.isProcessTerminated()) com.intellij.execution.actions.StopAction.stop(myProject, descriptor);
      });
      window.getContentManager().addContent(content);
      window.getContentManager().setSelectedContent(content);
      window.activate(null);
    };
    if (ApplicationManager.getApplication().isDispatchThread()) show.run(); else ApplicationManager.getApplication().invokeLater(show);
  }

  public List<RunContentDescriptor> getAllDescriptors() { return List.copyOf(myDescriptors); }

  /** The last shown content that is still there. */
  public RunContentDescriptor getSelectedContent() { return myDescriptors.isEmpty() ? null : myDescriptors.get(myDescriptors.size() - 1); }

  public boolean removeRunContent(Executor executor, RunContentDescriptor descriptor) {
    Content content;
    synchronized (myContents) { content = myContents.remove(descriptor); }
    ToolWindow window = myProject == null ? null : ToolWindowManager.getInstance(myProject).getToolWindow(executor.getToolWindowId());
    if (content != null && window != null) window.getContentManager().removeContent(content, false);
    return myDescriptors.remove(descriptor);
  }
}
