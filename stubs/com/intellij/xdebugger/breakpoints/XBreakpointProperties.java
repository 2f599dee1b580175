// Stand-in for the host platform's breakpoint properties base.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointProperties<T> {
    public abstract T getState();
    public abstract void loadState(T state);
}
