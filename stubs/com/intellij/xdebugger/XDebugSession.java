// Stand-in for the host platform's debug session.
package com.intellij.xdebugger;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import javax.swing.Icon;

/**
 * Declares less than the platform's interface, which also has addSessionListener; in this stub
 * listeners can be added only through XDebugSessionImpl.
 */
public interface XDebugSession {
    Project getProject();
    XDebugProcess getDebugProcess();
    String getSessionName();
    XSuspendContext getSuspendContext();
    XStackFrame getCurrentStackFrame();
    void setCurrentStackFrame(XExecutionStack executionStack, XStackFrame frame);
    XSourcePosition getCurrentPosition();
    boolean isSuspended();
    boolean isPaused();
    boolean isStopped();
    void stepOver(boolean ignoreBreakpoints);
    void stepInto();
    void forceStepInto();
    void stepOut();
    void resume();
    void pause();
    void stop();
    void runToPosition(XSourcePosition position, boolean ignoreBreakpoints);
    void rebuildViews();
    void setPauseActionSupported(boolean isSupported);
    boolean isPauseActionSupported();
    void updateExecutionPosition();
    void sessionResumed();
    void positionReached(XSuspendContext suspendContext);
    boolean breakpointReached(XBreakpoint<?> breakpoint, String evaluatedLogExpression, XSuspendContext suspendContext);
    void setBreakpointMuted(boolean muted);
    boolean areBreakpointsMuted();
    void updateBreakpointPresentation(XLineBreakpoint<?> breakpoint, Icon icon, String errorMessage);
    ConsoleView getConsoleView();
    RunContentDescriptor getRunContentDescriptor();
}
