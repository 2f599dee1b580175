// Stand-in for the host platform's link shown in a debugger tree node.
package com.intellij.xdebugger.frame;

public abstract class XDebuggerTreeNodeHyperlink {
    private final String myText;
    protected XDebuggerTreeNodeHyperlink(String text) { myText = text; }
    public String getLinkText() { return myText; }
    public abstract void onClick(java.awt.event.MouseEvent event);
}
