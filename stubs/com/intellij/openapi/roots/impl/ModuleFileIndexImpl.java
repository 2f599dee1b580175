// Stand-in for the host platform's per-module file index: a file is content when it lies in the module's project content.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleFileIndexImpl implements ModuleFileIndex {
  protected final Module myModule;
  protected final DirectoryIndex myDirectoryIndex;

  public ModuleFileIndexImpl(Module module, DirectoryIndex directoryIndex) {
    myModule = module;
    myDirectoryIndex = directoryIndex;
  }

  @Override
  public boolean isInContent(VirtualFile fileOrDir) { return myDirectoryIndex.isInProject(fileOrDir); }
}
