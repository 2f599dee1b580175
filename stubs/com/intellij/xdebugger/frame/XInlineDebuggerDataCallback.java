// Stand-in for the host platform's inline values callback.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public abstract class XInlineDebuggerDataCallback {
    public abstract void computed(XSourcePosition position);
}
