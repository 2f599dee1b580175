// Stand-in for the host platform's debugger tree node of a value container (a frame or a value): its children come from the container.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueContainer;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class XValueContainerNode<C extends XValueContainer> extends DefaultMutableTreeNode implements XCompositeNode {
    protected final XDebuggerTree myTree;
    private final C myContainer;
    private boolean myComputing;
    private boolean myObsolete;

    public XValueContainerNode(XDebuggerTree tree, C container) { myTree = tree; myContainer = container; }

    public C getValueContainer() { return myContainer; }
    public XDebuggerTree getTree() { return myTree; }

    /** Asks the container for its children, once. */
    public void startComputingChildren() {
        if (myComputing) return;
        myComputing = true;
        myContainer.computeChildren(this);
    }

    /** No longer shown: late answers are dropped. */
    public void setObsolete() { myObsolete = true; }
    public boolean isObsolete() { return myObsolete; }

    /**
     * The last flag is ignored in this stub; in the platform it tells the node that no more
     * children follow, so its loading placeholder is removed.
     */
    public void addChildren(XValueChildrenList children, boolean last) {
        Runnable add = () -> {
            for (int i = 0; i < children.size(); i++) new XValueNodeImpl(myTree, this, children.getName(i), children.getValue(i));
            if (myTree != null) myTree.nodeChanged(this, true);
        };
        if (SwingUtilities.isEventDispatchThread()) add.run(); else SwingUtilities.invokeLater(add);
    }

    public void setErrorMessage(String errorMessage) {
        Runnable add = () -> {
            add(new DefaultMutableTreeNode(errorMessage, false));
            if (myTree != null) myTree.nodeChanged(this, true);
        };
        if (SwingUtilities.isEventDispatchThread()) add.run(); else SwingUtilities.invokeLater(add);
    }
}
