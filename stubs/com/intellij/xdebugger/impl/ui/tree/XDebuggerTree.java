// Stand-in for the host platform's debugger value tree: value nodes that compute their children when first expanded, its action group as the context menu, a value edited in place through its modifier.
package com.intellij.xdebugger.impl.ui.tree;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.PopupHandler;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueContainerNode;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class XDebuggerTree extends JTree implements DataProvider {
    /** The data key of the selected value node (what the value actions act on). */
    public static final String SELECTED_NODE = "xdebugger.selected.node";
    public static final String XDEBUGGER_TREE = "xdebugger.tree";

    private final XDebugSession mySession;
    private final Set<List<String>> myToExpand = new HashSet<>();
    private XValueNodeImpl myEditedNode;

    public XDebuggerTree() { this(null, null); }

    /** A tree of the session's values whose context menu is the group of the given id (none for null). */
    public XDebuggerTree(XDebugSession session, String popupGroupId) {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()) {
            /** A value edited in place is set through its modifier, not into the node. */
            public void valueForPathChanged(TreePath path, Object newValue) {
                Object node = path.getLastPathComponent();
                if (node instanceof XValueNodeImpl) ((XValueNodeImpl) node).getTree().setValue((XValueNodeImpl) node, String.valueOf(newValue));
                else super.valueForPathChanged(path, newValue);
            }
        });
        mySession = session;
        setRootVisible(false);
        setShowsRootHandles(true);
        addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                Object node = event.getPath().getLastPathComponent();
                if (node instanceof XValueContainerNode) ((XValueContainerNode<?>) node).startComputingChildren();
            }
            public void treeWillCollapse(TreeExpansionEvent event) {}
        });
        setEditable(true);
        setCellEditor(new ValueEditor());
        if (popupGroupId != null) addMouseListener(new PopupHandler() {
            public void invokePopup(Component comp, int x, int y) {
                // a right click acts on the row under the mouse
                TreePath path = getClosestPathForLocation(x, y);
                if (path != null && !isPathSelected(path)) setSelectionPath(path);
                ActionGroup group = (ActionGroup) ActionManager.getInstance().getAction(popupGroupId);
                if (group != null) ActionManager.getInstance().createActionPopupMenu("XDebuggerTreePopup", group).getComponent().show(comp, x, y);
            }
        });
    }

    public XDebugSession getSession() { return mySession; }

    public Object getData(String dataId) {
        if (SELECTED_NODE.equals(dataId)) return getSelectionPath() == null ? null : getSelectionPath().getLastPathComponent();
        if (XDEBUGGER_TREE.equals(dataId)) return this;
        return null;
    }

    /** The value nodes selected. */
    public List<XValueNodeImpl> getSelectedValueNodes() {
        List<XValueNodeImpl> nodes = new ArrayList<>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) for (TreePath path : paths) if (path.getLastPathComponent() instanceof XValueNodeImpl) nodes.add((XValueNodeImpl) path.getLastPathComponent());
        return nodes;
    }

    /** Shows the node as the (hidden) root, its children loaded. */
    public void setRoot(XValueContainerNode<?> root) {
        ((DefaultTreeModel) getModel()).setRoot(root);
        root.startComputingChildren();
    }

    /** Shows the node as the root like {@link #setRoot}, expanding again the values (by their names) that were expanded. */
    public void rebuild(TreeNode root) {
        myToExpand.clear();
        Object old = getModel().getRoot();
        java.util.Enumeration<TreePath> expanded = getExpandedDescendants(new TreePath(old));
        if (expanded != null) while (expanded.hasMoreElements()) myToExpand.add(names(expanded.nextElement().getLastPathComponent()));
        if (root instanceof XValueContainerNode) setRoot((XValueContainerNode<?>) root); else ((DefaultTreeModel) getModel()).setRoot(root);
    }

    private static List<String> names(Object node) {
        List<String> names = new ArrayList<>();
        for (Object n = node; n instanceof XValueNodeImpl; n = ((XValueNodeImpl) n).getParent()) names.add(0, ((XValueNodeImpl) n).getName());
        return names;
    }

    /** Tells the tree that the node or its children changed (on the event thread). */
    public void nodeChanged(TreeNode node, boolean structure) {
        Runnable update = () -> {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            if (structure) model.nodeStructureChanged(node); else model.nodeChanged(node);
            if (structure && !myToExpand.isEmpty()) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    TreeNode child = node.getChildAt(i);
                    if (child instanceof XValueNodeImpl && myToExpand.remove(names(child))) expandPath(new TreePath(((DefaultMutableTreeNode) child).getPath()));
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) update.run(); else SwingUtilities.invokeLater(update);
    }

    /** Starts editing the node's value in place (Set Value). */
    public void editValue(XValueNodeImpl node) {
        TreePath path = new TreePath(node.getPath());
        myEditedNode = node;
        scrollPathToVisible(path);
        startEditingAtPath(path);
        myEditedNode = null;
    }

    /** Only a value that Set Value chose is edited, and only one with a modifier. */
    public boolean isPathEditable(TreePath path) {
        return path.getLastPathComponent() == myEditedNode && myEditedNode.getValueContainer().getModifier() != null;
    }

    /** Sets the value through its modifier; once modified, the session's views show it again. */
    void setValue(XValueNodeImpl node, String text) {
        XValueModifier modifier = node.getValueContainer().getModifier();
        if (modifier == null) return;
        modifier.setValue(XDebuggerUtil.getInstance().createExpression(text, null, null, EvaluationMode.EXPRESSION), new XValueModifier.XModificationCallback() {
            public void valueModified() { if (mySession != null) SwingUtilities.invokeLater(mySession::rebuildViews); }
            public void errorOccurred(String errorMessage) { SwingUtilities.invokeLater(() -> Messages.showErrorDialog(XDebuggerTree.this, errorMessage, "Set Value")); }
        });
    }

    /** The node's name, and its value in a text field (the modifier's initial text, else the value shown). */
    private static class ValueEditor extends AbstractCellEditor implements TreeCellEditor {
        private final JTextField myField = new JTextField(20);
        private final JLabel myName = new JLabel();
        private final JPanel myPanel = new JPanel(new BorderLayout());

        ValueEditor() {
            myPanel.add(myName, BorderLayout.WEST);
            myPanel.add(myField, BorderLayout.CENTER);
            myField.addActionListener(e -> stopCellEditing());
        }

        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
            XValueNodeImpl node = (XValueNodeImpl) value;
            String initial = node.getValueContainer().getModifier().getInitialValueEditorText();
            myName.setText(node.getName() + " = ");
            myField.setText(initial != null ? initial : node.getRawValue() == null ? "" : node.getRawValue());
            myField.selectAll();
            SwingUtilities.invokeLater(myField::requestFocusInWindow);
            return myPanel;
        }

        public Object getCellEditorValue() { return myField.getText(); }
    }
}
