// Stand-in for the host platform's dialog listing a class's instances.
package com.intellij.xdebugger.memory.ui;

import com.intellij.xdebugger.XDebugSession;
import javax.swing.JDialog;

public abstract class InstancesWindowBase extends JDialog {
    protected final XDebugSession myDebugSession;
    public InstancesWindowBase(XDebugSession session, String className) { myDebugSession = session; setTitle("Instances of " + className); }
}
