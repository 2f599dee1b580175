// Stand-in for the host platform's breakpoint type (extension point "com.intellij.xdebugger.breakpointType").
package com.intellij.xdebugger.breakpoints;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import javax.swing.Icon;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P extends XBreakpointProperties> {
    public static final ExtensionPointName<XBreakpointType> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.xdebugger.breakpointType");
    private final String myId;
    private final String myTitle;

    protected XBreakpointType(String id, String title) { myId = id; myTitle = title; }
    public final String getId() { return myId; }
    public String getTitle() { return myTitle; }
    public P createProperties() { return null; }
    public B addBreakpoint(Project project, javax.swing.JComponent parentComponent) { return null; }
    public abstract String getDisplayText(B breakpoint);
    public Icon getEnabledIcon() { return AllIcons.Debugger.Db_set_breakpoint; }
    public Icon getDisabledIcon() { return AllIcons.Debugger.Db_disabled_breakpoint; }
    /**
     * Both muted icons are null in this stub, where the platform gives its muted breakpoint icons.
     */
    public Icon getMutedEnabledIcon() { return null; }
    public Icon getMutedDisabledIcon() { return null; }
    public XBreakpoint<P> createDefaultBreakpoint(XBreakpointCreator<P> creator) { return null; }
    public XBreakpointCustomPropertiesPanel<B> createCustomPropertiesPanel(Project project) { return null; }
    public XBreakpointCustomPropertiesPanel<B> createCustomConditionsPanel() { return null; }
    public boolean isAddBreakpointButtonVisible() { return false; }
    public boolean isSuspendThreadSupported() { return true; }

    public interface XBreakpointCreator<P extends XBreakpointProperties> {
        XBreakpoint<P> createBreakpoint(P properties);
    }
}
