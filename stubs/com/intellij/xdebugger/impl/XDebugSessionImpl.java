// Stand-in for the host platform's debug session implementation.
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.actions.StopAction;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValueMarkerProvider;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointManagerImpl;
import com.intellij.xdebugger.impl.frame.XFramesView;
import com.intellij.xdebugger.impl.frame.XVariablesView;
import com.intellij.xdebugger.impl.frame.XWatchesViewImpl;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.impl.ui.ExecutionPointHighlighter;
import com.intellij.xdebugger.impl.ui.XDebugSessionData;
import com.intellij.xdebugger.impl.ui.XDebugSessionTab;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;
import javax.swing.JSplitPane;

public class XDebugSessionImpl implements XDebugSession {
    public static final NotificationGroup NOTIFICATION_GROUP = NotificationGroup.toolWindowGroup("Debugger messages", "Debug", false);

    private final Project myProject;
    private final String mySessionName;
    private final XBreakpointManagerImpl myBreakpointManager;
    private final XDebugSessionData mySessionData = new XDebugSessionData();
    private final XDebugSessionTab mySessionTab;
    private final ExecutionPointHighlighter myExecutionPointHighlighter;
    private final Map<XBreakpoint<?>, String> myBreakpointErrors = new HashMap<>();
    private final Map<XBreakpoint<?>, Icon> myBreakpointIcons = new HashMap<>();
    private final List<XDebugSessionListener> myListeners = new CopyOnWriteArrayList<>();
    private XDebugProcess myDebugProcess;
    private XValueMarkerProvider<?, ?> myValueMarkerProvider;
    private XSuspendContext mySuspendContext;
    private XExecutionStack myCurrentExecutionStack;
    private XStackFrame myCurrentStackFrame;
    private ConsoleView myConsole;
    private RunContentDescriptor myDescriptor;
    private boolean myPaused;
    private boolean myStopped;
    private boolean myBreakpointsMuted;
    private boolean myPauseActionSupported;

    public XDebugSessionImpl(Project project, String sessionName, XBreakpointManagerImpl breakpointManager) {
        myProject = project; mySessionName = sessionName; myBreakpointManager = breakpointManager;
        myExecutionPointHighlighter = new ExecutionPointHighlighter(project);
        mySessionTab = new XDebugSessionTab(this);
    }

    void init(XDebugProcessStarter starter) throws ExecutionException {
        myDebugProcess = starter.start(this);
        myValueMarkerProvider = myDebugProcess.createValueMarkerProvider();
        ExecutionConsole console = myDebugProcess.createConsole();
        myConsole = console instanceof ConsoleView ? (ConsoleView) console : TextConsoleBuilderFactory.getInstance().createBuilder(myProject).getConsole();
        ProcessHandler handler = myDebugProcess.getProcessHandler();
        if (handler != null && !(console instanceof ConsoleView)) myConsole.attachToProcess(handler);
        // The session ends with its process.
        if (handler != null) handler.addProcessListener(new ProcessAdapter() {
            public void processTerminated(ProcessEvent event) { stop(); }
        });
        // The session's tab: the frames, the variables above the watches, the console, then the tabs the debugger's layouter adds.
        RunnerLayoutUi ui = new RunnerLayoutUi();
        JSplitPane values = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new XVariablesView(this).getPanel(), ((XWatchesViewImpl) mySessionTab.getWatchesView()).getPanel());
        values.setResizeWeight(0.6);
        JSplitPane debugger = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new XFramesView(this).getMainPanel(), values);
        debugger.setResizeWeight(0.4);
        ui.addContent(ui.createContent("Debugger", debugger, "Debugger", null, null));
        ui.addContent(ui.createContent("Console", myConsole.getComponent(), "Console", null, null));
        myDebugProcess.createTabLayouter().registerAdditionalContent(ui);
        myDescriptor = new RunContentDescriptor(myConsole, handler, ui.getComponent(), mySessionName);
        for (XBreakpoint<?> breakpoint : myBreakpointManager.getAllBreakpoints()) handle(breakpoint, true);
        myBreakpointManager.addBreakpointListener(new XBreakpointListener<XBreakpoint<?>>() {
            public void breakpointAdded(XBreakpoint<?> breakpoint) { handle(breakpoint, true); }
            public void breakpointRemoved(XBreakpoint<?> breakpoint) { handle(breakpoint, false); }
            public void breakpointChanged(XBreakpoint<?> breakpoint) { handle(breakpoint, false); handle(breakpoint, true); }
        });
        myDebugProcess.sessionInitialized();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handle(XBreakpoint<?> breakpoint, boolean register) {
        if (myStopped) return;
        for (XBreakpointHandler handler : myDebugProcess.getBreakpointHandlers()) {
            if (!handler.getBreakpointTypeClass().isInstance(breakpoint.getType())) continue;
            if (register) { if (breakpoint.isEnabled()) handler.registerBreakpoint(breakpoint); }
            else handler.unregisterBreakpoint(breakpoint, false);
        }
    }

    public XDebugSessionData getSessionData() { return mySessionData; }
    public XDebugSessionTab getSessionTab() { return mySessionTab; }
    public Project getProject() { return myProject; }
    public XDebugProcess getDebugProcess() { return myDebugProcess; }
    /** The process's marker provider (null if it marks no values), made once for the session. */
    public XValueMarkerProvider<?, ?> getValueMarkerProvider() { return myValueMarkerProvider; }
    public String getSessionName() { return mySessionName; }
    public XSuspendContext getSuspendContext() { return mySuspendContext; }
    public XStackFrame getCurrentStackFrame() { return myCurrentStackFrame; }
    public XExecutionStack getCurrentExecutionStack() { return myCurrentExecutionStack; }
    public void setCurrentStackFrame(XExecutionStack executionStack, XStackFrame frame) {
        myCurrentExecutionStack = executionStack;
        myCurrentStackFrame = frame;
        showExecutionPoint();
        for (XDebugSessionListener l : myListeners) l.stackFrameChanged();
    }

    /** Opens the current frame's position in its editor and marks its line (as the execution line where it is the top frame). */
    private void showExecutionPoint() {
        XExecutionStack stack = myCurrentExecutionStack;
        XStackFrame frame = myCurrentStackFrame, top = stack == null ? null : stack.getTopFrame();
        boolean isTop = frame != null && (frame == top || top != null && XFramesView.equal(frame, top));
        UIUtil.invokeLaterIfNeeded(() -> myExecutionPointHighlighter.show(frame == null ? null : frame.getSourcePosition(), !isTop, isTop ? stack.getExecutionLineIconRenderer() : null));
    }
    public void addSessionListener(XDebugSessionListener listener) { myListeners.add(listener); }
    public XSourcePosition getCurrentPosition() { return myCurrentStackFrame == null ? null : myCurrentStackFrame.getSourcePosition(); }
    public boolean isSuspended() { return myPaused && mySuspendContext != null; }
    public boolean isPaused() { return myPaused; }
    public boolean isStopped() { return myStopped; }

    private XSuspendContext resumed() {
        XSuspendContext context = mySuspendContext;
        boolean wasPaused = myPaused;
        myPaused = false; mySuspendContext = null; myCurrentExecutionStack = null; myCurrentStackFrame = null;
        UIUtil.invokeLaterIfNeeded(myExecutionPointHighlighter::hide);
        if (wasPaused) for (XDebugSessionListener l : myListeners) l.sessionResumed();
        return context;
    }
    /**
     * The ignoreBreakpoints flag goes unused in this stub; when it is true, the platform disables
     * breakpoints for the step.
     */
    public void stepOver(boolean ignoreBreakpoints) { if (isSuspended()) myDebugProcess.startStepOver(resumed()); }
    public void stepInto() { if (isSuspended()) myDebugProcess.startStepInto(resumed()); }
    public void forceStepInto() { if (isSuspended()) myDebugProcess.startForceStepInto(resumed()); }
    public void stepOut() { if (isSuspended()) myDebugProcess.startStepOut(resumed()); }
    public void resume() { if (isSuspended()) myDebugProcess.resume(resumed()); }
    public void pause() { if (!myStopped && !myPaused) myDebugProcess.startPausing(); }
    /**
     * The flag is ignored here as in stepOver, unlike the platform, which disables breakpoints on
     * the way to the position when it is set.
     */
    public void runToPosition(XSourcePosition position, boolean ignoreBreakpoints) { if (isSuspended()) myDebugProcess.runToPosition(position, resumed()); }
    public void stop() {
        if (myStopped) return;
        myStopped = true;
        resumed();
        myDebugProcess.stop();
        ProcessHandler handler = myDebugProcess.getProcessHandler();
        if (handler != null && !handler.isProcessTerminated()) StopAction.stopProcess(handler);
        for (XDebugSessionListener l : myListeners) l.sessionStopped();
    }
    public void sessionResumed() { resumed(); }
    public void positionReached(XSuspendContext suspendContext) {
        mySuspendContext = suspendContext;
        myPaused = true;
        myCurrentExecutionStack = suspendContext.getActiveExecutionStack();
        myCurrentStackFrame = myCurrentExecutionStack == null ? null : myCurrentExecutionStack.getTopFrame();
        showExecutionPoint();
        for (XDebugSessionListener l : myListeners) l.sessionPaused();
    }
    /**
     * Prints only the evaluated log expression in this stub; the platform also prints a hit
     * message when the breakpoint's log-message flag is set, and removes a temporary line
     * breakpoint once it is reached.
     */
    public boolean breakpointReached(XBreakpoint<?> breakpoint, String evaluatedLogExpression, XSuspendContext suspendContext) {
        if (evaluatedLogExpression != null && myConsole != null) myConsole.print(evaluatedLogExpression + "\n", com.intellij.execution.ui.ConsoleViewContentType.NORMAL_OUTPUT);
        if (breakpoint.getSuspendPolicy() == com.intellij.xdebugger.breakpoints.SuspendPolicy.NONE) return false;
        positionReached(suspendContext);
        return true;
    }
    public void rebuildViews() { for (XDebugSessionListener l : myListeners) l.settingsChanged(); }
    public void setPauseActionSupported(boolean isSupported) { myPauseActionSupported = isSupported; }
    public boolean isPauseActionSupported() { return myPauseActionSupported; }
    public void updateExecutionPosition() {
        if (myCurrentStackFrame != null) myCurrentStackFrame.beforeUpdateExecutionPosition();
        showExecutionPoint();
        rebuildViews();
    }
    /**
     * Only records the flag in this stub, so muted breakpoints stay registered with the process;
     * the platform unregisters or re-registers them when muting changes.
     */
    public void setBreakpointMuted(boolean muted) { myBreakpointsMuted = muted; }
    public boolean areBreakpointsMuted() { return myBreakpointsMuted; }
    /**
     * Only stores the icon and message in maps in this stub; the platform shows them on the
     * breakpoint's gutter mark.
     */
    public void updateBreakpointPresentation(XLineBreakpoint<?> breakpoint, Icon icon, String errorMessage) {
        myBreakpointIcons.put(breakpoint, icon);
        myBreakpointErrors.put(breakpoint, errorMessage);
    }
    public String getBreakpointErrorMessage(XBreakpoint<?> breakpoint) { return myBreakpointErrors.get(breakpoint); }
    public ConsoleView getConsoleView() { return myConsole; }
    public RunContentDescriptor getRunContentDescriptor() { return myDescriptor; }
}
