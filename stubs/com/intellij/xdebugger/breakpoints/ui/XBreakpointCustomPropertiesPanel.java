// Stand-in for the host platform's breakpoint properties panel.
package com.intellij.xdebugger.breakpoints.ui;

import com.intellij.xdebugger.breakpoints.XBreakpoint;
import javax.swing.JComponent;

public abstract class XBreakpointCustomPropertiesPanel<B extends XBreakpoint<?>> {
    public abstract JComponent getComponent();
    public abstract void saveTo(B breakpoint);
    public abstract void loadFrom(B breakpoint);
    public void dispose() {}
}
