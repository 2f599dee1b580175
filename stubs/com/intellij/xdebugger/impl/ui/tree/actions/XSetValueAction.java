// Stand-in for the host platform's Set Value action: edits the selected value in place through its modifier.
package com.intellij.xdebugger.impl.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

public class XSetValueAction extends XDebuggerTreeActionBase {
    protected boolean isEnabled(XValueNodeImpl node, AnActionEvent e) { return node.getTree() != null && node.getValueContainer().getModifier() != null; }

    protected void perform(XValueNodeImpl node, String nodeName, AnActionEvent e) { node.getTree().editValue(node); }
}
