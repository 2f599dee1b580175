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
  /**
   * Always null here, so getRendererBackground is null too; the platform returns the colour of a
   * configured scope that contains the file.
   */
  public Color getFileColor(VirtualFile file) { return null; }
  /** The named colours a user picks for scopes. */
  public Color getColor(String name) {
    switch (name) {
      case "Blue": return new JBColor(new Color(0xEAF6FF), new Color(0x3C476B));
      case "Green": return new JBColor(new Color(0xEFFAE7), new Color(0x425444));
      case "Orange": return new JBColor(new Color(0xF6E9DC), new Color(0x806052));
      case "Rose": return new JBColor(new Color(0xF2DCDA), new Color(0x6E535B));
      case "Violet": return new JBColor(new Color(0xE6E0F1), new Color(0x534A57));
      case "Yellow": return new JBColor(new Color(0xFFFFE4), new Color(0x4F4B41));
      default: return null;
    }
  }
  public Color getRendererBackground(VirtualFile file) { return getFileColor(file); }
}
