// Stand-in for the host platform's breakpoint manager implementation.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.*;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XBreakpointManagerImpl implements XBreakpointManager {
    private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
    private final List<XBreakpointListener<XBreakpoint<?>>> myListeners = new CopyOnWriteArrayList<>();
    final Project myProject;

    public XBreakpointManagerImpl(Project project) { myProject = project; }

    public <T extends XBreakpointProperties> XBreakpoint<T> addBreakpoint(XBreakpointType<XBreakpoint<T>, T> type, T properties) {
        return add(new XBreakpointBase<>(this, type, properties));
    }
    public <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type, String fileUrl, int line, T properties) {
        return add(new XLineBreakpointImpl<>(this, type, fileUrl, line, properties));
    }
    private <B extends XBreakpointBase<?>> B add(B breakpoint) {
        myBreakpoints.add(breakpoint);
        breakpoint.updateUI();
        for (XBreakpointListener<XBreakpoint<?>> l : myListeners) l.breakpointAdded(breakpoint);
        return breakpoint;
    }
    public void removeBreakpoint(XBreakpoint<?> breakpoint) {
        if (!myBreakpoints.remove(breakpoint)) return;
        ((XBreakpointBase<?>) breakpoint).dispose();
        for (XBreakpointListener<XBreakpoint<?>> l : myListeners) l.breakpointRemoved(breakpoint);
    }
    void fireChanged(XBreakpointBase<?> breakpoint) {
        if (!myBreakpoints.contains(breakpoint)) return;
        breakpoint.updateUI();
        for (XBreakpointListener<XBreakpoint<?>> l : myListeners) l.breakpointChanged(breakpoint);
    }
    public XBreakpoint<?>[] getAllBreakpoints() { return myBreakpoints.toArray(new XBreakpoint<?>[0]); }
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(Class<? extends XBreakpointType<B, ?>> typeClass) {
        List<B> result = new ArrayList<>();
        for (XBreakpoint<?> b : myBreakpoints) if (typeClass.isInstance(b.getType())) result.add((B) b);
        return result;
    }
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(XBreakpointType<B, ?> type) {
        List<B> result = new ArrayList<>();
        for (XBreakpoint<?> b : myBreakpoints) if (b.getType() == type) result.add((B) b);
        return result;
    }
    public void addBreakpointListener(XBreakpointListener<XBreakpoint<?>> listener) { myListeners.add(listener); }
    public <P extends XBreakpointProperties> XLineBreakpoint<P> findBreakpointAtLine(XLineBreakpointType<P> type, com.intellij.openapi.vfs.VirtualFile file, int line) {
        for (XLineBreakpoint<P> breakpoint : getBreakpoints(type)) if (breakpoint.getLine() == line && breakpoint.getFileUrl().equals(file.getUrl())) return breakpoint;
        return null;
    }
}
