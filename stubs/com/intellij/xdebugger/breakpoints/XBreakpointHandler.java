// Stand-in for the host platform's breakpoint handler of a debug process.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
    private final Class<? extends XBreakpointType<B, ?>> myBreakpointTypeClass;
    protected XBreakpointHandler(Class<? extends XBreakpointType<B, ?>> breakpointTypeClass) { myBreakpointTypeClass = breakpointTypeClass; }
    public final Class<? extends XBreakpointType<B, ?>> getBreakpointTypeClass() { return myBreakpointTypeClass; }
    public abstract void registerBreakpoint(B breakpoint);
    public abstract void unregisterBreakpoint(B breakpoint, boolean temporary);
}
