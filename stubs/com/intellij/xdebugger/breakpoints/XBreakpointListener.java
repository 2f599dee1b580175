// Stand-in for the host platform's breakpoint listener.
package com.intellij.xdebugger.breakpoints;

public interface XBreakpointListener<B extends XBreakpoint<?>> {
    default void breakpointAdded(B breakpoint) {}
    default void breakpointRemoved(B breakpoint) {}
    default void breakpointChanged(B breakpoint) {}
}
