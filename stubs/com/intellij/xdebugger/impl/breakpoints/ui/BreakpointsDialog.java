// Stand-in for the host platform's breakpoints dialog: the project's breakpoints by type, Add for each type that can add one, Remove, and the selected breakpoint's properties.
package com.intellij.xdebugger.impl.breakpoints.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BreakpointsDialog extends DialogWrapper {
    private final Project myProject;
    private final XBreakpointManager myManager;
    private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();
    private final JTree myTree = new JTree(new DefaultTreeModel(myRoot));
    private final JPanel myProperties = new JPanel(new BorderLayout());
    private final JButton myAdd = new JButton("Add");
    private final JButton myRemove = new JButton("Remove");
    private XBreakpoint<?> myShown;
    private XLightBreakpointPropertiesPanel myShownPanel;

    /** Shows the breakpoints with the given one (if any) chosen. */
    public BreakpointsDialog(Project project, XBreakpoint<?> initialBreakpoint) {
        super(project);
        myProject = project;
        myManager = XDebuggerManager.getInstance(project).getBreakpointManager();
        myTree.setRootVisible(false);
        myTree.setShowsRootHandles(true);
        myTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        myTree.setCellRenderer(new DefaultTreeCellRenderer() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
                Object item = ((DefaultMutableTreeNode) value).getUserObject();
                super.getTreeCellRendererComponent(tree, item instanceof XBreakpointType ? ((XBreakpointType<?, ?>) item).getTitle() : item instanceof XBreakpoint
                    ? ((XBreakpointType) ((XBreakpoint<?>) item).getType()).getDisplayText((XBreakpoint) item) : "", selected, expanded, leaf, row, focus);
                if (item instanceof XBreakpoint) {
                    XBreakpoint<?> breakpoint = (XBreakpoint<?>) item;
                    setIcon(breakpoint.isEnabled() ? breakpoint.getType().getEnabledIcon() : breakpoint.getType().getDisabledIcon());
                }
                return this;
            }
        });
        myTree.addTreeSelectionListener(e -> showProperties(selected()));
        myAdd.setEnabled(XBreakpointUtil.breakpointTypes().stream().anyMatch(XBreakpointType::isAddBreakpointButtonVisible));
        myAdd.addActionListener(e -> addMenu().show(myAdd, 0, myAdd.getHeight()));
        myRemove.addActionListener(e -> { if (selected() != null) myManager.removeBreakpoint(selected()); });
        myManager.addBreakpointListener(new XBreakpointListener<XBreakpoint<?>>() {
            public void breakpointAdded(XBreakpoint<?> breakpoint) { rebuild(selected()); }
            public void breakpointRemoved(XBreakpoint<?> breakpoint) { rebuild(selected() == breakpoint ? null : selected()); }
            public void breakpointChanged(XBreakpoint<?> breakpoint) { myTree.repaint(); }
        }, getDisposable());
        setTitle("Breakpoints");
        setOKButtonText("Done");
        init();
        rebuild(initialBreakpoint);
    }

    protected JComponent createCenterPanel() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(myAdd);
        buttons.add(myRemove);
        JPanel list = new JPanel(new BorderLayout());
        list.add(buttons, BorderLayout.NORTH);
        list.add(new JScrollPane(myTree), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, list, new JScrollPane(myProperties));
        split.setDividerLocation(300);
        split.setPreferredSize(new Dimension(750, 400));
        return split;
    }

    protected Action[] createActions() { return new Action[]{getOKAction()}; }

    /** Changes made to the shown breakpoint are kept however the dialog closes. */
    protected void dispose() {
        if (!isDisposed()) save();
        super.dispose();
    }

    /** A menu of the types that can add a breakpoint; the one added through its item is chosen. */
    @SuppressWarnings("unchecked")
    private JPopupMenu addMenu() {
        JPopupMenu menu = new JPopupMenu();
        for (XBreakpointType<?, ?> type : XBreakpointUtil.breakpointTypes()) {
            if (!type.isAddBreakpointButtonVisible()) continue;
            JMenuItem item = new JMenuItem(type.getTitle(), type.getEnabledIcon());
            item.addActionListener(e -> {
                XBreakpoint<?> added = type.addBreakpoint(myProject, myTree);
                if (added != null) rebuild(added);
            });
            menu.add(item);
        }
        return menu;
    }

    private XBreakpoint<?> selected() {
        TreePath path = myTree.getSelectionPath();
        Object item = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return item instanceof XBreakpoint ? (XBreakpoint<?>) item : null;
    }

    /** Lists the breakpoints under their types (each registered type) and chooses the given one. */
    private void rebuild(XBreakpoint<?> toSelect) {
        myRoot.removeAllChildren();
        TreePath selection = null;
        for (XBreakpointType<?, ?> type : XBreakpointUtil.breakpointTypes()) {
            DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(type);
            myRoot.add(typeNode);
            for (XBreakpoint<?> breakpoint : myManager.getBreakpoints(type)) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(breakpoint);
                typeNode.add(node);
                if (breakpoint == toSelect) selection = new TreePath(node.getPath());
            }
        }
        ((DefaultTreeModel) myTree.getModel()).reload();
        for (int row = 0; row < myTree.getRowCount(); row++) myTree.expandRow(row);
        if (selection != null) myTree.setSelectionPath(selection); else myTree.clearSelection();
        showProperties(selected());
    }

    /** Keeps what the shown panel holds, then shows the given breakpoint's properties (none for none). */
    private void showProperties(XBreakpoint<?> breakpoint) {
        myRemove.setEnabled(breakpoint != null);
        if (breakpoint == myShown) return;
        save();
        myShown = breakpoint;
        myShownPanel = breakpoint == null ? null : new XLightBreakpointPropertiesPanel(myProject, breakpoint);
        myProperties.removeAll();
        if (myShownPanel != null) myProperties.add(myShownPanel.getMainPanel(), BorderLayout.NORTH);
        myProperties.revalidate();
        myProperties.repaint();
    }

    private void save() {
        if (myShownPanel != null && Arrays.asList(myManager.getAllBreakpoints()).contains(myShown)) myShownPanel.saveProperties();
    }
}
