// Stand-in for the host platform's source position callback.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public interface XNavigatable {
    void setSourcePosition(XSourcePosition sourcePosition);
}
