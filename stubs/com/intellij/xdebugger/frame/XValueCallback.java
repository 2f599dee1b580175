// Stand-in for the host platform's debugger callback base.
package com.intellij.xdebugger.frame;

public interface XValueCallback {
    void errorOccurred(String errorMessage);
}
