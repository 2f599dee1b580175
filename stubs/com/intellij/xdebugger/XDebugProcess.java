// Stand-in for the host platform's debug process base.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValueMarkerProvider;
import com.intellij.xdebugger.ui.XDebugTabLayouter;

public abstract class XDebugProcess {
    private final XDebugSession mySession;
    private ProcessHandler myProcessHandler;

    protected XDebugProcess(XDebugSession session) { mySession = session; }
    public final XDebugSession getSession() { return mySession; }
    public abstract XDebuggerEditorsProvider getEditorsProvider();
    public XBreakpointHandler<?>[] getBreakpointHandlers() { return new XBreakpointHandler<?>[0]; }
    public void sessionInitialized() {}
    public void startPausing() {}
    public void startStepOver(XSuspendContext context) {}
    public void startStepInto(XSuspendContext context) {}
    public void startForceStepInto(XSuspendContext context) { startStepInto(context); }
    public void startStepOut(XSuspendContext context) {}
    public void stop() {}
    public void resume(XSuspendContext context) {}
    public void runToPosition(XSourcePosition position, XSuspendContext context) {}
    public XDebuggerEvaluator getEvaluator() { return null; }
    public String getCurrentStateMessage() { return mySession.isStopped() ? "Disconnected" : mySession.isPaused() ? "Paused" : "Running"; }
    public XDebugTabLayouter createTabLayouter() { return new XDebugTabLayouter() {}; }
    public XValueMarkerProvider<?, ?> createValueMarkerProvider() { return null; }
    protected ProcessHandler doGetProcessHandler() { return null; }
    public final ProcessHandler getProcessHandler() {
        // Stays null when doGetProcessHandler gives null, unlike the platform, which falls back to
        // a default debug process handler.
        if (myProcessHandler == null) myProcessHandler = doGetProcessHandler();
        return myProcessHandler;
    }
    /**
     * Returns null in this stub, while the platform builds a text console for the session's
     * project.
     */
    public ExecutionConsole createConsole() { return null; }
}
