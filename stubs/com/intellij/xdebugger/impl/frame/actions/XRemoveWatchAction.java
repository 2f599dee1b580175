// Stand-in for the host platform's Remove Watch action: removes the watches selected in the watches view.
package com.intellij.xdebugger.impl.frame.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.impl.frame.XWatchesView;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import java.util.List;

public class XRemoveWatchAction extends AnAction {
    public void update(AnActionEvent e) { e.getPresentation().setEnabled(!XCopyWatchAction.selectedWatchNodes(e).isEmpty()); }

    public void actionPerformed(AnActionEvent e) {
        XWatchesView view = (XWatchesView) e.getDataContext().getData(XWatchesView.DATA_KEY);
        List<WatchNodeImpl> nodes = XCopyWatchAction.selectedWatchNodes(e);
        if (view != null && !nodes.isEmpty()) view.removeWatches(nodes);
    }
}
