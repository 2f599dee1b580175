// Stand-in for the host platform's debugger tab of a session.
package com.intellij.xdebugger.impl.ui;

import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.frame.XWatchesView;
import com.intellij.xdebugger.impl.frame.XWatchesViewImpl;

public class XDebugSessionTab {
    private final XWatchesViewImpl myWatchesView;
    public XDebugSessionTab(XDebugSessionImpl session) { myWatchesView = new XWatchesViewImpl(session); }
    public XWatchesView getWatchesView() { return myWatchesView; }
}
