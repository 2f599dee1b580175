// Stand-in for the host platform's debugger value container.
package com.intellij.xdebugger.frame;

public abstract class XValueContainer {
    public void computeChildren(XCompositeNode node) { node.addChildren(XValueChildrenList.EMPTY, true); }
}
