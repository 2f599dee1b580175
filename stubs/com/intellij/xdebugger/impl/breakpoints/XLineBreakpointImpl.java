// Stand-in for the host platform's line breakpoint implementation.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.impl.XSourcePositionImpl;

public class XLineBreakpointImpl<P extends XBreakpointProperties> extends XBreakpointBase<P> implements XLineBreakpoint<P> {
    private final XLineBreakpointType<P> myLineType;
    private final String myFileUrl;
    private final int myLine;

    public XLineBreakpointImpl(XBreakpointManagerImpl manager, XLineBreakpointType<P> type, String fileUrl, int line, P properties) {
        super(manager, type, properties);
        myLineType = type; myFileUrl = fileUrl; myLine = line;
    }
    public XLineBreakpointType<P> getType() { return myLineType; }
    public int getLine() { return myLine; }
    public String getFileUrl() { return myFileUrl; }
    public boolean isTemporary() { return false; }
    public String getPresentableFilePath() {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(myFileUrl);
        return file != null ? file.getPath() : myFileUrl;
    }
    public XSourcePosition getSourcePosition() { return XSourcePositionImpl.create(VirtualFileManager.getInstance().findFileByUrl(myFileUrl), myLine); }
}
