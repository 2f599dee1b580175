// Stand-in for the host platform's action that duplicates the watches selected in a debugger tree.
package com.intellij.xdebugger.impl.frame.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

public class XCopyWatchAction extends AnAction {
  public XCopyWatchAction() { super("Duplicate Watch"); }

  private static List<XExpression> selectedWatches(AnActionEvent e) {
    List<XExpression> result = new ArrayList<>();
    if (!(e.getData(PlatformDataKeys.CONTEXT_COMPONENT) instanceof XDebuggerTree)) return result;
    TreePath[] paths = ((XDebuggerTree)e.getData(PlatformDataKeys.CONTEXT_COMPONENT)).getSelectionPaths();
    if (paths == null) return result;
    for (TreePath path : paths) {
      Object node = path.getLastPathComponent();
      Object value = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : node;
      if (value instanceof XExpression) result.add((XExpression)value);
    }
    return result;
  }

  private static XDebugSessionImpl session(AnActionEvent e) {
    if (e.getProject() == null) return null;
    XDebugSession session = XDebuggerManager.getInstance(e.getProject()).getCurrentSession();
    return session instanceof XDebugSessionImpl ? (XDebugSessionImpl)session : null;
  }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(session(e) != null && !selectedWatches(e).isEmpty()); }

  @Override public void actionPerformed(AnActionEvent e) {
    XDebugSessionImpl session = session(e);
    if (session != null) session.getSessionData().getWatchExpressions().addAll(selectedWatches(e));
  }
}
