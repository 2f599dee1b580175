// Stand-in for the host platform's context of a select-in request: the project, file and editor it starts from.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface SelectInContext {
  Project getProject();
  VirtualFile getVirtualFile();
  Object getSelectorInFile();
  FileEditorProvider getFileEditorProvider();
}
