// Stand-in for the host platform's module: a container of module components named after its file, of one module type, asking its project for what it doesn't hold.
package com.intellij.openapi.module.impl;

import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;

public class ModuleImpl extends ComponentManagerImpl implements Module {
  private final Project myProject;
  private final String myName;
  private final String myModuleTypeName;

  public ModuleImpl(Project project, String filePath, String moduleTypeName) {
    super(project instanceof ComponentManagerImpl ? (ComponentManagerImpl)project : null);
    myProject = project;
    String name = new File(filePath).getName();
    myName = name.endsWith(".iml") ? name.substring(0, name.length() - 4) : name;
    myModuleTypeName = moduleTypeName;
    registerInstance(Module.class, this);
  }

  @Override public String getName() { return myName; }
  @Override public Project getProject() { return myProject; }
  @Override public String getModuleTypeName() { return myModuleTypeName; }
  @Override protected File getStateFile(String fileName) { return null; }
  @Override public String toString() { return "Module " + myName; }
}
