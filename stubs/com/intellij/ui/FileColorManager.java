// Stand-in for the host platform's colours of file scopes.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.*;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileColorManager {
  private static final Map<Project, FileColorManager> ourInstances = new java.util.WeakHashMap<>();
  private final Map<String, Color> myScopeColors = new LinkedHashMap<>();
  private boolean myEnabled = true;

  public static synchronized FileColorManager getInstance(Project project) { return ourInstances.computeIfAbsent(project, p -> new FileColorManager()); }

  public FileColorManager() { myScopeColors.put("Non-Project Files", new JBColor(new Color(0xFFFFE4), new Color(0x49473D))); }
  public boolean isEnabled() { return myEnabled; }
  public void setEnabled(boolean enabled) { myEnabled = enabled; }
  public Color getScopeColor(String scopeName) { return myEnabled ? myScopeColors.get(scopeName) : null; }
  public void setScopeColor(String scopeName, Color color) { myScopeColors.put(scopeName, color); }
  public Color getFileColor(VirtualFile file) { return null; }
  public Color getRendererBackground(VirtualFile file) { return getFileColor(file); }
}
