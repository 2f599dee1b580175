// Stand-in for the host platform's watches view with its tree.
package com.intellij.xdebugger.impl.frame;

import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;

public class XWatchesViewImpl implements XWatchesView {
    private final XDebuggerTree myTree = new XDebuggerTree();
    public XDebuggerTree getTree() { return myTree; }
}
