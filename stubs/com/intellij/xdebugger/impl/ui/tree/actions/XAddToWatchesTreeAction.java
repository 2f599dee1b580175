// Stand-in for the host platform's Add to Watches action of a debugger tree: the selected value's expression becomes a watch of the session.
package com.intellij.xdebugger.impl.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import javax.swing.SwingUtilities;

public class XAddToWatchesTreeAction extends XDebuggerTreeActionBase {
    private static XDebugSessionImpl session(AnActionEvent e) {
        XDebugSession session = e.getProject() == null ? null : XDebuggerManager.getInstance(e.getProject()).getCurrentSession();
        return session instanceof XDebugSessionImpl ? (XDebugSessionImpl) session : null;
    }

    protected boolean isEnabled(XValueNodeImpl node, AnActionEvent e) { return session(e) != null; }

    protected void perform(XValueNodeImpl node, String nodeName, AnActionEvent e) {
        XDebugSessionImpl session = session(e);
        if (session == null) return;
        node.getValueContainer().calculateEvaluationExpression().onSuccess(expression -> {
            if (expression != null) SwingUtilities.invokeLater(() -> session.getSessionTab().getWatchesView().addWatchExpression(expression, -1, true));
        });
    }
}
