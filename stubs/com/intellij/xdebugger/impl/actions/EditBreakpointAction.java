// Stand-in for the host platform's Edit Breakpoint action: the properties of the line breakpoint at the caret line, in a dialog.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.impl.breakpoints.ui.XLightBreakpointPropertiesPanel;
import javax.swing.JComponent;

public class EditBreakpointAction extends AnAction {
    public void update(AnActionEvent e) { e.getPresentation().setEnabled(ToggleLineBreakpointAction.breakpointAtCaret(e) != null); }

    public void actionPerformed(AnActionEvent e) {
        XLineBreakpoint<?> breakpoint = ToggleLineBreakpointAction.breakpointAtCaret(e);
        if (breakpoint == null) return;
        XLightBreakpointPropertiesPanel panel = new XLightBreakpointPropertiesPanel(e.getProject(), breakpoint);
        // A modal dialog here, whereas the platform's action edits the breakpoint in a balloon by
        // the gutter.
        new DialogWrapper(e.getProject()) {
            {
                setTitle(breakpoint.getType().getDisplayText((XLineBreakpoint) breakpoint));
                init();
            }
            protected JComponent createCenterPanel() { return panel.getMainPanel(); }
            protected void doOKAction() { panel.saveProperties(); super.doOKAction(); }
        }.show();
    }
}
