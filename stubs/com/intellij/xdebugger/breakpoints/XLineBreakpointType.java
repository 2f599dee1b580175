// Stand-in for the host platform's line breakpoint type.
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class XLineBreakpointType<P extends XBreakpointProperties> extends XBreakpointType<XLineBreakpoint<P>, P> {
    protected XLineBreakpointType(String id, String title) { super(id, title); }
    public boolean canPutAt(VirtualFile file, int line, Project project) { return false; }
    public abstract P createBreakpointProperties(VirtualFile file, int line);
    public int getPriority() { return 0; }
    /**
     * Gives path:line here; the platform's text puts the one-based line number before the path.
     */
    public String getDisplayText(XLineBreakpoint<P> breakpoint) {
        return breakpoint.getPresentableFilePath() + ":" + (breakpoint.getLine() + 1);
    }
}
