// Stand-in for the host platform's delegating source position.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public abstract class XSourcePositionWrapper implements XSourcePosition {
    protected final XSourcePosition myPosition;
    protected XSourcePositionWrapper(XSourcePosition position) { myPosition = position; }
    public int getLine() { return myPosition.getLine(); }
    public int getOffset() { return myPosition.getOffset(); }
    public VirtualFile getFile() { return myPosition.getFile(); }
    public Navigatable createNavigatable(Project project) { return myPosition.createNavigatable(project); }
}
