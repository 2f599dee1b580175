// Stand-in for the host platform's manager of the project frames.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.WindowManagerImpl;

import javax.swing.*;
import java.awt.*;

public abstract class WindowManager {
  private static WindowManager ourInstance;

  public static synchronized WindowManager getInstance() {
    // The platform takes this from the application; this stub makes its own on first call.
    if (ourInstance == null) ourInstance = new WindowManagerImpl();
    return ourInstance;
  }

  public abstract JFrame getFrame(Project project);
  public abstract IdeFrame getIdeFrame(Project project);
  public abstract StatusBar getStatusBar(Project project);
  public abstract IdeFrame[] getAllProjectFrames();
  public abstract Window suggestParentWindow(Project project);
  public abstract Component getFocusedComponent(Window window);
  public abstract Component getFocusedComponent(Project project);
  public abstract void addListener(WindowManagerListener listener);
  public abstract void removeListener(WindowManagerListener listener);
}
