// Stand-in for the host platform's project: a container of project components and services over a folder or a solution file.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ProjectImpl extends ComponentManagerImpl implements Project {
  private final File myPath;
  private final File myBaseDir;
  private final boolean myDefault;
  private volatile boolean myOpen;

  /** A project at a folder, or at a solution (or project) file whose folder is then the base folder; null: the default project. */
  public ProjectImpl(ApplicationImpl application, File path) {
    super(application);
    myDefault = path == null;
    myPath = path == null ? null : path.getAbsoluteFile();
    myBaseDir = myPath == null ? null : myPath.isDirectory() ? myPath : myPath.getParentFile();
    registerInstance(Project.class, this);
    // the host's own project-level managers, made on first use (constructors may ask for them)
    registerService("com.intellij.openapi.fileEditor.FileEditorManager", "com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl");
    registerService("com.intellij.openapi.wm.ToolWindowManager", "com.intellij.openapi.wm.impl.ToolWindowManagerImpl");
  }

  public String getName() {
    if (myDefault) return "Default (Template) Project";
    String name = myPath.getName();
    int dot = name.lastIndexOf('.');
    return myPath.isDirectory() || dot <= 0 ? name : name.substring(0, dot);
  }

  public String getBasePath() { return myBaseDir == null ? null : myBaseDir.getPath().replace(File.separatorChar, '/'); }

  public VirtualFile getBaseDir() { return myBaseDir == null ? null : LocalFileSystem.getInstance().findFileByIoFile(myBaseDir); }

  public String getProjectFilePath() { return myPath == null ? null : myPath.getPath().replace(File.separatorChar, '/'); }

  public VirtualFile getProjectFile() { return myPath == null ? null : LocalFileSystem.getInstance().findFileByIoFile(myPath); }

  public String getPresentableUrl() { return myPath == null ? null : myPath.getPath(); }

  public String getLocationHash() { return getName() + Integer.toHexString(String.valueOf(getProjectFilePath()).hashCode()); }

  public boolean isOpen() { return myOpen && !isDisposed(); }

  public void setOpen(boolean open) { myOpen = open; }

  public boolean isInitialized() { return isOpen(); }

  public boolean isDefault() { return myDefault; }

  public void save() { saveState(); }

  protected File getStateFile(String fileName) { return myBaseDir == null ? null : new File(new File(myBaseDir, ".idea"), fileName); }

  protected String getDefaultStateFile() { return "workspace.xml"; }

  public String toString() { return "Project " + getName() + (myPath == null ? "" : " at " + myPath); }
}
