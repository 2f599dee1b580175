// Stand-in for the host platform's value node of a debugger tree.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class XValueNodeImpl extends DefaultMutableTreeNode implements XValueNode {
    private final String myName;
    private final XValue myValue;
    private String myType;
    private String myRawValue;
    private XValuePresentation myPresentation;
    private boolean myHasChildren;
    private XFullValueEvaluator myFullValueEvaluator;

    public XValueNodeImpl(XDebuggerTree tree, DefaultMutableTreeNode parent, String name, XValue value) {
        myName = name; myValue = value;
        if (parent != null) parent.add(this);
        value.computePresentation(this, XValuePlace.TREE);
    }
    public void setPresentation(Icon icon, String type, String value, boolean hasChildren) { myType = type; myRawValue = value; myHasChildren = hasChildren; }
    public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) { myPresentation = presentation; myType = presentation.getType(); myHasChildren = hasChildren; }
    public void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator) { myFullValueEvaluator = fullValueEvaluator; }
    public String getName() { return myName; }
    public XValue getValueContainer() { return myValue; }
    public String getRawValue() { return myRawValue; }
    public XValuePresentation getValuePresentation() { return myPresentation; }
    public boolean hasChildren() { return myHasChildren; }
    public XFullValueEvaluator getFullValueEvaluator() { return myFullValueEvaluator; }
}
