// Stand-in for the host platform's debugger tree node that takes children.
package com.intellij.xdebugger.frame;

public interface XCompositeNode extends Obsolescent {
    int MAX_CHILDREN_TO_SHOW = 100;
    void addChildren(XValueChildrenList children, boolean last);
    default void tooManyChildren(int remaining) {}
    default void setAlreadySorted(boolean alreadySorted) {}
    void setErrorMessage(String errorMessage);
    default void setMessage(String message, javax.swing.Icon icon, com.intellij.ui.SimpleTextAttributes attributes, XDebuggerTreeNodeHyperlink link) { setErrorMessage(message); }
}
