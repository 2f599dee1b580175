// Stand-in for the host platform's debugger value tree.
package com.intellij.xdebugger.impl.ui.tree;

import javax.swing.JTree;

public class XDebuggerTree extends JTree {
}
