// Stand-in for the host platform's breakpoint properties panel: enabled, suspend, condition, and the type's own properties and conditions panels.
package com.intellij.xdebugger.impl.breakpoints.ui;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointBase;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;

public class XLightBreakpointPropertiesPanel {
    private final XBreakpoint myBreakpoint;
    private final JPanel myMainPanel = new JPanel();
    private final JCheckBox myEnabled = new JCheckBox("Enabled");
    private final JCheckBox mySuspend = new JCheckBox("Suspend");
    private final JTextField myCondition = new JTextField(30);
    private final List<XBreakpointCustomPropertiesPanel> myCustomPanels = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public XLightBreakpointPropertiesPanel(Project project, XBreakpoint<?> breakpoint) {
        myBreakpoint = breakpoint;
        myMainPanel.setLayout(new BoxLayout(myMainPanel, BoxLayout.Y_AXIS));
        myEnabled.setSelected(breakpoint.isEnabled());
        mySuspend.setSelected(breakpoint.getSuspendPolicy() != SuspendPolicy.NONE);
        myCondition.setText(breakpoint.getConditionExpression() == null ? "" : breakpoint.getConditionExpression().getExpression());
        JPanel condition = new JPanel(new java.awt.BorderLayout(6, 0));
        JLabel label = new JLabel("Condition:");
        label.setLabelFor(myCondition);
        condition.add(label, java.awt.BorderLayout.WEST);
        condition.add(myCondition, java.awt.BorderLayout.CENTER);
        for (JComponent c : new JComponent[]{myEnabled, mySuspend, condition}) {
            c.setAlignmentX(0);
            myMainPanel.add(c);
        }
        XBreakpointType type = breakpoint.getType();
        for (XBreakpointCustomPropertiesPanel panel : new XBreakpointCustomPropertiesPanel[]{type.createCustomConditionsPanel(), type.createCustomPropertiesPanel(project)}) {
            if (panel == null) continue;
            panel.loadFrom(breakpoint);
            panel.getComponent().setAlignmentX(0);
            myMainPanel.add(panel.getComponent());
            myCustomPanels.add(panel);
        }
    }

    public JPanel getMainPanel() { return myMainPanel; }

    @SuppressWarnings("unchecked")
    public void saveProperties() {
        myBreakpoint.setEnabled(myEnabled.isSelected());
        // Suspend is only on or off here. Ticking it turns NONE into ALL and leaves THREAD as it
        // is, and unticking it turns ALL or THREAD into NONE. The platform's panel also lets the
        // user choose between suspending all threads and one thread.
        if (mySuspend.isSelected() == (myBreakpoint.getSuspendPolicy() == SuspendPolicy.NONE)) myBreakpoint.setSuspendPolicy(mySuspend.isSelected() ? SuspendPolicy.ALL : SuspendPolicy.NONE);
        myBreakpoint.setCondition(myCondition.getText().trim().isEmpty() ? null : myCondition.getText().trim());
        for (XBreakpointCustomPropertiesPanel panel : myCustomPanels) panel.saveTo(myBreakpoint);
        if (!myCustomPanels.isEmpty() && myBreakpoint instanceof XBreakpointBase) ((XBreakpointBase<?>) myBreakpoint).fireBreakpointChanged();
    }
}
