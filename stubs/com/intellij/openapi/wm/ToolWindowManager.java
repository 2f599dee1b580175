// Stand-in for the host platform's registry of a project's tool windows.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl;

import javax.swing.*;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ToolWindowManager {
  private static final Map<Project, ToolWindowManager> ourInstances = new WeakHashMap<>();

  public static ToolWindowManager getInstance(Project project) {
    ToolWindowManager fromContainer = project.getComponent(ToolWindowManager.class);
    if (fromContainer != null) return fromContainer;
    // The platform takes the manager only from the project; when the project has none, this stub
    // makes one per project itself and holds it in a weak map.
    synchronized (ourInstances) { return ourInstances.computeIfAbsent(project, ToolWindowManagerImpl::new); }
  }

  public abstract ToolWindow registerToolWindow(String id, JComponent component, ToolWindowAnchor anchor);
  public abstract ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor);
  public abstract ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, boolean secondary);
  public abstract ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, Disposable parentDisposable, boolean canWorkInDumbMode);
  public abstract ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, Disposable parentDisposable, boolean canWorkInDumbMode, boolean secondary);
  public abstract void unregisterToolWindow(String id);
  public abstract ToolWindow getToolWindow(String id);
  public abstract String[] getToolWindowIds();
  public abstract String getActiveToolWindowId();
  public abstract void activateEditorComponent();
  public abstract void invokeLater(Runnable runnable);
  public abstract void addToolWindowManagerListener(ToolWindowManagerListener listener);
  public abstract void addToolWindowManagerListener(ToolWindowManagerListener listener, Disposable parentDisposable);
  public abstract void removeToolWindowManagerListener(ToolWindowManagerListener listener);
}
