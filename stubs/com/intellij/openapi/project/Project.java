// Stand-in for the host platform's project contract.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.extensions.AreaInstance;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project extends ComponentManager, AreaInstance {
  String getName();

  String getBasePath();

  VirtualFile getBaseDir();

  String getProjectFilePath();

  VirtualFile getProjectFile();

  String getPresentableUrl();

  String getLocationHash();

  boolean isOpen();

  boolean isInitialized();

  boolean isDefault();

  void save();
}
