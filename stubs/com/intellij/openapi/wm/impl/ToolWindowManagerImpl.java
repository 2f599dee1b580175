// Stand-in for the host platform's tool window registry of one project.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;

import javax.swing.*;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolWindowManagerImpl extends ToolWindowManagerEx {
  private final Project myProject;
  private final Map<String, ToolWindowImpl> myWindows = new LinkedHashMap<>();
  private final List<ToolWindowManagerListener> myListeners = new ArrayList<>();
  private String myActiveId;

  /** Registers the windows of the toolWindow extensions; each one's factory fills it when it is first shown. */
  public ToolWindowManagerImpl(Project project) {
    myProject = project;
    if (project == null) return;
    for (com.intellij.openapi.wm.ToolWindowEP ep : com.intellij.openapi.wm.ToolWindowEP.EP_NAME.getExtensions()) {
      if (ep.id == null || ep.factoryClass == null || myWindows.containsKey(ep.id)) continue;
      ToolWindowImpl window = (ToolWindowImpl)register(ep.id, ep.canCloseContents, ep.anchor == null ? ToolWindowAnchor.LEFT : ToolWindowAnchor.fromText(ep.anchor), null, null);
      window.setContentInitializer(() -> ep.getToolWindowFactory(project).createToolWindowContent(project, window));
    }
  }
  public Project getProject() { return myProject; }

  private ToolWindow register(String id, boolean canCloseContent, ToolWindowAnchor anchor, JComponent component, Disposable parent) {
    if (myWindows.containsKey(id)) throw new IllegalArgumentException("window with id=\"" + id + "\" is already registered");
    ToolWindowImpl window = new ToolWindowImpl(this, id, canCloseContent, anchor, component);
    myWindows.put(id, window);
    if (parent != null) Disposer.register(parent, () -> unregisterToolWindow(id));
    for (ToolWindowManagerListener l : new ArrayList<>(myListeners)) l.toolWindowRegistered(id);
    return window;
  }
  @Override public ToolWindow registerToolWindow(String id, JComponent component, ToolWindowAnchor anchor) { return register(id, true, anchor, component, null); }
  @Override public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor) { return register(id, canCloseContent, anchor, null, null); }
  /**
   * The secondary flag is ignored here; the platform uses it to place the window in the second
   * group of its side.
   */
  @Override public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, boolean secondary) { return register(id, canCloseContent, anchor, null, null); }
  /**
   * canWorkInDumbMode is ignored in this stub; the platform makes the window unavailable during
   * indexing when it is false.
   */
  @Override public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, Disposable parentDisposable, boolean canWorkInDumbMode) {
    return register(id, canCloseContent, anchor, null, parentDisposable);
  }
  @Override public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, Disposable parentDisposable, boolean canWorkInDumbMode, boolean secondary) {
    return register(id, canCloseContent, anchor, null, parentDisposable);
  }
  @Override public void unregisterToolWindow(String id) {
    ToolWindowImpl window = myWindows.remove(id);
    if (window != null) { window.dispose(); if (id.equals(myActiveId)) myActiveId = null; fireStateChanged(); }
  }
  @Override public ToolWindow getToolWindow(String id) { return id == null ? null : myWindows.get(id); }
  @Override public String[] getToolWindowIds() { return myWindows.keySet().toArray(new String[0]); }
  @Override public String getActiveToolWindowId() { return myActiveId; }
  void setActive(String id) { myActiveId = id; fireStateChanged(); }
  /**
   * This stub only clears the active id; the platform also moves the focus to the editor.
   */
  @Override public void activateEditorComponent() { myActiveId = null; fireStateChanged(); }
  /**
   * hideSide is ignored here; the platform then hides the other windows on that side too.
   */
  @Override public void hideToolWindow(String id, boolean hideSide) { ToolWindow w = getToolWindow(id); if (w != null) w.hide(null); }
  @Override public void invokeLater(Runnable runnable) { SwingUtilities.invokeLater(runnable); }
  @Override public void addToolWindowManagerListener(ToolWindowManagerListener l) { myListeners.add(l); }
  @Override public void addToolWindowManagerListener(ToolWindowManagerListener l, Disposable parent) { myListeners.add(l); Disposer.register(parent, () -> myListeners.remove(l)); }
  @Override public void removeToolWindowManagerListener(ToolWindowManagerListener l) { myListeners.remove(l); }
  void fireStateChanged() { for (ToolWindowManagerListener l : new ArrayList<>(myListeners)) l.stateChanged(); }
}
