// Stand-in for the host platform's project open processor: opens a file or folder of a kind it knows as a project.
package com.intellij.projectImport;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public abstract class ProjectOpenProcessor {
  public static final ExtensionPointName<ProjectOpenProcessor> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.projectOpenProcessor");

  public abstract String getName();

  public Icon getIcon() { return null; }

  public abstract boolean canOpenProject(VirtualFile file);

  public abstract Project doOpenProject(VirtualFile virtualFile, Project projectToClose, boolean forceOpenInNewFrame);

  /** The first registered processor that can open the file, or null. */
  public static ProjectOpenProcessor getImportProvider(VirtualFile file) {
    for (ProjectOpenProcessor processor : EXTENSION_POINT_NAME.getExtensions()) {
      if (processor.canOpenProject(file)) return processor;
    }
    return null;
  }
}
