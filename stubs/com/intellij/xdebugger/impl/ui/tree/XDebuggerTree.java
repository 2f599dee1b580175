// Stand-in for the host platform's debugger value tree: value nodes that compute their children when first expanded.
package com.intellij.xdebugger.impl.ui.tree;

import com.intellij.xdebugger.impl.ui.tree.nodes.XValueContainerNode;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class XDebuggerTree extends JTree {
    public XDebuggerTree() {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        setRootVisible(false);
        setShowsRootHandles(true);
        addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                Object node = event.getPath().getLastPathComponent();
                if (node instanceof XValueContainerNode) ((XValueContainerNode<?>) node).startComputingChildren();
            }
            public void treeWillCollapse(TreeExpansionEvent event) {}
        });
    }

    /** Shows the node as the (hidden) root, its children loaded. */
    public void setRoot(XValueContainerNode<?> root) {
        ((DefaultTreeModel) getModel()).setRoot(root);
        root.startComputingChildren();
    }

    /** Tells the tree that the node or its children changed (on the event thread). */
    public void nodeChanged(TreeNode node, boolean structure) {
        Runnable update = () -> {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            if (structure) model.nodeStructureChanged(node); else model.nodeChanged(node);
        };
        if (SwingUtilities.isEventDispatchThread()) update.run(); else SwingUtilities.invokeLater(update);
    }
}
