// Stand-in for the host platform's action that duplicates the watches selected in a debugger tree.
package com.intellij.xdebugger.impl.frame.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.impl.frame.XWatchesView;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import java.util.ArrayList;
import java.util.List;

public class XCopyWatchAction extends AnAction {
  public XCopyWatchAction() { super("Duplicate Watch"); }

  /** The watch nodes selected in the debugger tree of the data context. */
  static List<WatchNodeImpl> selectedWatchNodes(AnActionEvent e) {
    List<WatchNodeImpl> result = new ArrayList<>();
    Object tree = e.getDataContext().getData(XDebuggerTree.XDEBUGGER_TREE);
    if (!(tree instanceof XDebuggerTree)) return result;
    for (XValueNodeImpl node : ((XDebuggerTree)tree).getSelectedValueNodes()) if (node instanceof WatchNodeImpl) result.add((WatchNodeImpl)node);
    return result;
  }

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getDataContext().getData(XWatchesView.DATA_KEY) != null && !selectedWatchNodes(e).isEmpty());
  }

  /** Each selected watch is added again after the last one. */
  @Override public void actionPerformed(AnActionEvent e) {
    XWatchesView view = (XWatchesView)e.getDataContext().getData(XWatchesView.DATA_KEY);
    if (view != null) for (WatchNodeImpl node : selectedWatchNodes(e)) view.addWatchExpression(node.getExpression(), -1, true);
  }
}
