// Stand-in for the host platform's per-session debugger data.
package com.intellij.xdebugger.impl.ui;

import com.intellij.xdebugger.XExpression;
import java.util.ArrayList;
import java.util.List;

public class XDebugSessionData {
    private final List<XExpression> myWatchExpressions = new ArrayList<>();
    public List<XExpression> getWatchExpressions() { return myWatchExpressions; }
}
