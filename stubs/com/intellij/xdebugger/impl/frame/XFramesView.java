// Stand-in for the host platform's frames view: the suspended session's execution stacks (threads) in a box and the chosen one's frames in
// a list; the chosen frame becomes the session's current frame, and the session's current frame, chosen elsewhere, is the one shown.
package com.intellij.xdebugger.impl.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import javax.swing.*;

public class XFramesView {
    private final XDebugSessionImpl mySession;
    private final JPanel myMainPanel = new JPanel(new BorderLayout());
    private final DefaultComboBoxModel<XExecutionStack> myStacks = new DefaultComboBoxModel<>();
    private final JComboBox<XExecutionStack> myStackBox = new JComboBox<>(myStacks);
    private final DefaultListModel<XStackFrame> myFrames = new DefaultListModel<>();
    private final JList<XStackFrame> myFramesList = new JList<>(myFrames);
    private boolean myUpdating;

    public XFramesView(XDebugSessionImpl session) {
        mySession = session;
        myStackBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(list, value == null ? "" : ((XExecutionStack) value).getDisplayName(), index, selected, focus);
            }
        });
        myFramesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myFramesList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(list, value == null ? "" : text((XStackFrame) value), index, selected, focus);
            }
        });
        myStackBox.addActionListener(e -> { if (!myUpdating) showFrames((XExecutionStack) myStackBox.getSelectedItem(), null); });
        myFramesList.addListSelectionListener(e -> {
            XStackFrame frame = myFramesList.getSelectedValue();
            XStackFrame current = mySession.getCurrentStackFrame();
            if (!myUpdating && !e.getValueIsAdjusting() && frame != null && frame != current && (current == null || !equal(frame, current)))
                mySession.setCurrentStackFrame((XExecutionStack) myStackBox.getSelectedItem(), frame);
        });
        myMainPanel.add(myStackBox, BorderLayout.NORTH);
        myMainPanel.add(new JScrollPane(myFramesList), BorderLayout.CENTER);
        session.addSessionListener(new XDebugSessionListener() {
            public void sessionPaused() { SwingUtilities.invokeLater(() -> showContext(mySession.getSuspendContext())); }
            public void sessionResumed() { SwingUtilities.invokeLater(() -> showContext(null)); }
            public void sessionStopped() { SwingUtilities.invokeLater(() -> showContext(null)); }
            public void stackFrameChanged() { SwingUtilities.invokeLater(() -> showCurrent()); }
        });
    }

    public JPanel getMainPanel() { return myMainPanel; }
    public JList<XStackFrame> getFramesList() { return myFramesList; }

    /** The frame as the host's list shows it: what the frame puts into its presentation. */
    public static String text(XStackFrame frame) {
        StringBuilder text = new StringBuilder();
        frame.customizePresentation(new ColoredTextContainer() {
            public void append(String fragment, SimpleTextAttributes attributes) { text.append(fragment); }
            public void append(String fragment, SimpleTextAttributes attributes, Object tag) { text.append(fragment); }
            public void setIcon(Icon icon) {}
            public void setToolTipText(String tip) {}
        });
        return text.toString();
    }

    private void showContext(XSuspendContext context) {
        myUpdating = true;
        try {
            myStacks.removeAllElements();
            myFrames.clear();
            if (context == null || context != mySession.getSuspendContext()) return;
            for (XExecutionStack stack : context.getExecutionStacks()) myStacks.addElement(stack);
            XExecutionStack active = mySession.getCurrentExecutionStack();
            if (active != null && myStacks.getIndexOf(active) < 0) myStacks.addElement(active);
            myStacks.setSelectedItem(active);
        }
        finally {
            myUpdating = false;
        }
        if (context != null && context == mySession.getSuspendContext()) showFrames(mySession.getCurrentExecutionStack(), mySession.getCurrentStackFrame());
    }

    /** Shows the session's current stack and selects its current frame, without choosing it again. */
    private void showCurrent() {
        XExecutionStack stack = mySession.getCurrentExecutionStack();
        XStackFrame current = mySession.getCurrentStackFrame();
        if (stack == null || current == null || myStacks.getIndexOf(stack) < 0) return;
        if (myStackBox.getSelectedItem() != stack) {
            myUpdating = true;
            try { myStacks.setSelectedItem(stack); } finally { myUpdating = false; }
            showFrames(stack, current);
            return;
        }
        for (int i = 0; i < myFrames.size(); i++) {
            if (myFrames.get(i) == current || equal(myFrames.get(i), current)) {
                myUpdating = true;
                try { myFramesList.setSelectedIndex(i); } finally { myUpdating = false; }
            }
        }
    }

    /** Lists the stack's frames as they come, choosing the given one (else the first). */
    private void showFrames(XExecutionStack stack, XStackFrame current) {
        myFrames.clear();
        if (stack == null) return;
        XSuspendContext context = mySession.getSuspendContext();
        stack.computeStackFrames(0, new XExecutionStack.XStackFrameContainer() {
            public boolean isObsolete() { return context != mySession.getSuspendContext() || myStackBox.getSelectedItem() != stack; }
            public void addStackFrames(List<? extends XStackFrame> frames, boolean last) {
                SwingUtilities.invokeLater(() -> {
                    if (isObsolete()) return;
                    for (XStackFrame frame : frames) myFrames.addElement(frame);
                    int chosen = -1;
                    for (int i = 0; i < myFrames.size(); i++) {
                        if (current != null && (myFrames.get(i) == current || equal(myFrames.get(i), current))) chosen = i;
                    }
                    if (myFramesList.getSelectedIndex() < 0 && !myFrames.isEmpty()) myFramesList.setSelectedIndex(Math.max(chosen, 0));
                });
            }
            // This stub drops an error from computing frames, which leaves the list empty, unlike
            // the platform's frames view, which shows the message.
            public void errorOccurred(String errorMessage) {}
        });
    }

    /** The same frame, as its equality object tells (a frame's objects differ between the stack's top frame and its computed frames). */
    public static boolean equal(XStackFrame a, XStackFrame b) { return a.getEqualityObject() != null && a.getEqualityObject().equals(b.getEqualityObject()); }
}
