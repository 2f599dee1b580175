// Stand-in for the host platform's suspended state of a debug process.
package com.intellij.xdebugger.frame;

public abstract class XSuspendContext {
    public XExecutionStack getActiveExecutionStack() { return null; }
    public XExecutionStack[] getExecutionStacks() {
        XExecutionStack active = getActiveExecutionStack();
        return active == null ? new XExecutionStack[0] : new XExecutionStack[]{active};
    }
}
