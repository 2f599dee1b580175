// Stand-in for the host platform's variables view (the current frame's values with their children, as a tree) and its inline values.
package com.intellij.xdebugger.impl.frame;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueContainerNode;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class XVariablesView {
    private final XDebuggerTree myTree;
    private final JComponent myPanel;

    /** Shows the session's current frame whenever it changes; empty while the session runs. */
    public XVariablesView(XDebugSessionImpl session) {
        myTree = new XDebuggerTree(session, "XDebugger.Variables.Tree.Popup");
        myPanel = new JScrollPane(myTree);
        session.addSessionListener(new XDebugSessionListener() {
            public void sessionResumed() { show(null, false); }
            public void sessionStopped() { show(null, false); }
            public void stackFrameChanged() { show(session.getCurrentStackFrame(), false); }
            public void sessionPaused() { show(session.getCurrentStackFrame(), false); }
            public void settingsChanged() { show(session.getCurrentStackFrame(), true); }
        });
    }

    public JComponent getPanel() { return myPanel; }
    public XDebuggerTree getTree() { return myTree; }

    /** Shows the frame's values (again, keeping what was expanded, when rebuilding). */
    private void show(XStackFrame frame, boolean rebuild) {
        SwingUtilities.invokeLater(() -> {
            Object old = myTree.getModel().getRoot();
            if (old instanceof XValueContainerNode) {
                Object shown = ((XValueContainerNode<?>) old).getValueContainer();
                if (!rebuild && (shown == frame || shown instanceof XStackFrame && frame != null && XFramesView.equal((XStackFrame) shown, frame))) return;
                ((XValueContainerNode<?>) old).setObsolete();
            }
            if (frame == null) ((DefaultTreeModel) myTree.getModel()).setRoot(new DefaultMutableTreeNode());
            else myTree.rebuild(new XValueContainerNode<>(myTree, frame));
        });
    }

    public static class InlineVariablesInfo {
        private static final Map<XDebugSession, InlineVariablesInfo> ourInfos = new WeakHashMap<>();
        private final Map<VirtualFile, List<XValueNodeImpl>> myNodes = new java.util.HashMap<>();

        public static synchronized InlineVariablesInfo get(XDebugSession session) {
            return session == null ? null : ourInfos.computeIfAbsent(session, s -> new InlineVariablesInfo());
        }
        /**
         * The position and timestamp are ignored here, so only the node is kept in its file's
         * list; the platform's class also records them for each file's inline values.
         */
        public synchronized void put(VirtualFile file, XSourcePosition position, XValueNodeImpl node, long timestamp) {
            myNodes.computeIfAbsent(file, f -> new ArrayList<>()).add(node);
        }
        public synchronized List<XValueNodeImpl> get(VirtualFile file) { return myNodes.getOrDefault(file, new ArrayList<>()); }
    }
}
