// Stand-in for the host platform's debugger source position.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public interface XSourcePosition {
    int getLine();
    int getOffset();
    VirtualFile getFile();
    Navigatable createNavigatable(Project project);
}
