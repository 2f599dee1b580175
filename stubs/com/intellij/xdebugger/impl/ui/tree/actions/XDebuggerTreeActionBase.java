// Stand-in for the host platform's base of the actions on the selected value of a debugger tree.
package com.intellij.xdebugger.impl.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

public abstract class XDebuggerTreeActionBase extends AnAction {
    /** The value node selected in the tree of the data context, or null. */
    public static XValueNodeImpl getSelectedNode(DataContext dataContext) {
        Object node = dataContext.getData(XDebuggerTree.SELECTED_NODE);
        return node instanceof XValueNodeImpl ? (XValueNodeImpl) node : null;
    }

    protected abstract void perform(XValueNodeImpl node, String nodeName, AnActionEvent e);

    protected boolean isEnabled(XValueNodeImpl node, AnActionEvent e) { return true; }

    public void actionPerformed(AnActionEvent e) {
        XValueNodeImpl node = getSelectedNode(e.getDataContext());
        if (node != null) perform(node, node.getName(), e);
    }

    public void update(AnActionEvent e) {
        XValueNodeImpl node = getSelectedNode(e.getDataContext());
        e.getPresentation().setEnabled(node != null && isEnabled(node, e));
    }
}
