// Stand-in for the host platform's watches view with its tree: the session's watch expressions, evaluated in the current frame at each stop.
package com.intellij.xdebugger.impl.frame;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import java.awt.BorderLayout;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class XWatchesViewImpl implements XWatchesView {
    private final XDebugSessionImpl mySession;
    private final XDebuggerTree myTree;
    private final JPanel myPanel;

    public XWatchesViewImpl(XDebugSessionImpl session) {
        mySession = session;
        myTree = new XDebuggerTree(session, "XDebugger.Watches.Tree.Popup");
        class Panel extends JPanel implements DataProvider {
            Panel() { super(new BorderLayout()); }
            public Object getData(String dataId) { return DATA_KEY.equals(dataId) ? XWatchesViewImpl.this : myTree.getData(dataId); }
        }
        myPanel = new Panel();
        ActionGroup toolbarGroup = (ActionGroup) ActionManager.getInstance().getAction("XDebugger.Watches.Tree.Toolbar");
        if (toolbarGroup != null) {
            ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("XDebuggerWatchesToolbar", toolbarGroup, true);
            myPanel.add(toolbar.getComponent(), BorderLayout.NORTH);
            myPanel.add(new JScrollPane(myTree), BorderLayout.CENTER);
            // its buttons act on the tree: enabled as its selection allows
            toolbar.setTargetComponent(myTree);
            myTree.addTreeSelectionListener(e -> toolbar.updateActionsImmediately());
        }
        else myPanel.add(new JScrollPane(myTree), BorderLayout.CENTER);
        session.addSessionListener(new XDebugSessionListener() {
            public void sessionPaused() { rebuild(); }
            public void sessionResumed() { rebuild(); }
            public void sessionStopped() { rebuild(); }
            public void stackFrameChanged() { rebuild(); }
            public void settingsChanged() { rebuild(); }
        });
    }

    public XDebuggerTree getTree() { return myTree; }
    public JComponent getPanel() { return myPanel; }

    private List<XExpression> expressions() { return mySession.getSessionData().getWatchExpressions(); }

    public void addWatchExpression(XExpression expression, int index, boolean navigateToWatchNode) {
        SwingUtilities.invokeLater(() -> {
            int at = index < 0 || index > expressions().size() ? expressions().size() : index;
            expressions().add(at, expression);
            DefaultMutableTreeNode root = show(currentFrame());
            if (navigateToWatchNode) myTree.setSelectionPath(new TreePath(new Object[]{root, root.getChildAt(at)}));
        });
    }

    public void removeWatches(List<? extends WatchNodeImpl> nodes) {
        SwingUtilities.invokeLater(() -> {
            for (WatchNodeImpl node : nodes) expressions().remove(node.getExpression());
            show(currentFrame());
        });
    }

    private XStackFrame currentFrame() { return mySession.isSuspended() ? mySession.getCurrentStackFrame() : null; }

    private void rebuild() {
        XStackFrame frame = currentFrame();
        SwingUtilities.invokeLater(() -> show(frame));
    }

    /** Shows each watch, evaluated in the frame (while the session is stopped), keeping what was expanded. */
    private DefaultMutableTreeNode show(XStackFrame frame) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        myTree.rebuild(root);
        for (XExpression expression : expressions()) new WatchNodeImpl(myTree, root, expression, frame);
        myTree.nodeChanged(root, true);
        return root;
    }
}
