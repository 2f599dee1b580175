// Stand-in for the host platform's frame manager: one IdeFrameImpl per open project.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WindowManagerListener;
import com.intellij.openapi.wm.ex.WindowManagerEx;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WindowManagerImpl extends WindowManagerEx {
  private final Map<Project, IdeFrameImpl> myFrames = new LinkedHashMap<>();
  private final List<WindowManagerListener> myListeners = new ArrayList<>();

  /** The project's frame: a shown frame that no project holds (released) takes it, else a new one. */
  @Override public IdeFrame allocateFrame(Project project) {
    IdeFrameImpl frame = myFrames.get(project);
    if (frame != null) return frame;
    if (GraphicsEnvironment.isHeadless()) return null;
    for (Frame free : Frame.getFrames()) if (frame == null && free instanceof IdeFrameImpl && free.isDisplayable() && ((IdeFrameImpl)free).getProject() == null) frame = (IdeFrameImpl)free;
    if (frame == null) frame = new IdeFrameImpl();
    frame.setProject(project);
    frame.setTitle(project.getName());
    myFrames.put(project, frame);
    com.intellij.openapi.wm.impl.status.IdeStatusBarImpl bar = myStatusBars.get(project);
    if (bar != null) frame.getContentPane().add(bar, java.awt.BorderLayout.SOUTH); else getStatusBar(project);
    for (WindowManagerListener l : new ArrayList<>(myListeners)) l.frameCreated(frame);
    return frame;
  }
  @Override public void releaseFrame(IdeFrame frame) {
    for (WindowManagerListener l : new ArrayList<>(myListeners)) l.beforeFrameReleased(frame);
    myFrames.values().remove(frame);
    if (!(frame instanceof IdeFrameImpl)) return;
    // the frame stays for the next project, without this one's status bar
    IdeFrameImpl free = (IdeFrameImpl)frame;
    for (Component c : free.getContentPane().getComponents()) if (c instanceof com.intellij.openapi.wm.impl.status.IdeStatusBarImpl) free.getContentPane().remove(c);
    free.setProject(null);
  }
  private final Map<Project, com.intellij.openapi.wm.impl.status.IdeStatusBarImpl> myStatusBars = new LinkedHashMap<>();

  /** The project's status bar (at the bottom of its frame when it has one), with the widgets the providers give. */
  @Override public synchronized com.intellij.openapi.wm.StatusBar getStatusBar(Project project) {
    if (project == null || project.isDisposed()) return null;
    com.intellij.openapi.wm.impl.status.IdeStatusBarImpl bar = myStatusBars.get(project);
    if (bar != null) return bar;
    bar = new com.intellij.openapi.wm.impl.status.IdeStatusBarImpl();
    myStatusBars.put(project, bar);
    com.intellij.openapi.util.Disposer.register(project, () -> { synchronized (this) { myStatusBars.remove(project); } });
    IdeFrameImpl frame = myFrames.get(project);
    if (frame != null) frame.getContentPane().add(bar, java.awt.BorderLayout.SOUTH);
    for (com.intellij.openapi.wm.StatusBarWidgetProvider provider : com.intellij.openapi.wm.StatusBarWidgetProvider.EP_NAME.getExtensions()) {
      com.intellij.openapi.wm.StatusBarWidget widget = provider.getWidget(project);
      if (widget != null) bar.addWidget(widget);
    }
    return bar;
  }

  @Override public JFrame getFrame(Project project) { return project == null ? null : myFrames.get(project); }
  @Override public IdeFrame getIdeFrame(Project project) { return project == null ? null : myFrames.get(project); }
  @Override public IdeFrame[] getAllProjectFrames() { return myFrames.values().toArray(new IdeFrame[0]); }
  @Override public Window suggestParentWindow(Project project) {
    Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return active != null ? active : getFrame(project);
  }
  /** The window's focus owner, else the component that had the focus last in it (the window is not active). */
  @Override public Component getFocusedComponent(Window window) {
    if (window == null) return null;
    Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (owner == null || !SwingUtilities.isDescendingFrom(owner, window)) owner = window.getMostRecentFocusOwner();
    return owner != null && SwingUtilities.isDescendingFrom(owner, window) ? owner : null;
  }
  /** The focused component of the project's frame (the frame itself before anything in it had the focus); without a frame, the focus owner. */
  @Override public Component getFocusedComponent(Project project) {
    JFrame frame = getFrame(project);
    if (frame == null) return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    Component focused = getFocusedComponent(frame);
    return focused != null ? focused : frame;
  }
  @Override public void addListener(WindowManagerListener l) { myListeners.add(l); }
  @Override public void removeListener(WindowManagerListener l) { myListeners.remove(l); }
}
