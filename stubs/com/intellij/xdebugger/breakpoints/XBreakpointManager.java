// Stand-in for the host platform's breakpoint manager.
package com.intellij.xdebugger.breakpoints;

import java.util.Collection;

public interface XBreakpointManager {
    <T extends XBreakpointProperties> XBreakpoint<T> addBreakpoint(XBreakpointType<XBreakpoint<T>, T> type, T properties);
    <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type, String fileUrl, int line, T properties);
    void removeBreakpoint(XBreakpoint<?> breakpoint);
    XBreakpoint<?>[] getAllBreakpoints();
    <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(Class<? extends XBreakpointType<B, ?>> typeClass);
    <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(XBreakpointType<B, ?> type);
    void addBreakpointListener(XBreakpointListener<XBreakpoint<?>> listener);
    /** Listens until the parent is disposed. */
    void addBreakpointListener(XBreakpointListener<XBreakpoint<?>> listener, com.intellij.openapi.Disposable parentDisposable);
    /** The breakpoint of the type at the file's line, or null. */
    <P extends XBreakpointProperties> XLineBreakpoint<P> findBreakpointAtLine(XLineBreakpointType<P> type, com.intellij.openapi.vfs.VirtualFile file, int line);
}
