// Stand-in for the host platform's debugger manager implementation.
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointManagerImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.jdom.Element;

/** Keeps its breakpoints in the project's workspace. */
@State(name = "XDebuggerManager", storages = @Storage(StoragePathMacros.WORKSPACE_FILE))
public class XDebuggerManagerImpl extends XDebuggerManager implements PersistentStateComponent<Element> {
    public static final NotificationGroup NOTIFICATION_GROUP = NotificationGroup.balloonGroup("Debugger messages");
    private final Project myProject;
    private final XBreakpointManagerImpl myBreakpointManager;
    private final List<XDebugSessionImpl> mySessions = new CopyOnWriteArrayList<>();
    private XDebugSessionImpl myActiveSession;

    public XDebuggerManagerImpl(Project project) { myProject = project; myBreakpointManager = new XBreakpointManagerImpl(project); }
    public XBreakpointManager getBreakpointManager() { return myBreakpointManager; }
    public Element getState() { return new Element("state").addContent(myBreakpointManager.getState()); }
    public void loadState(Element state) { myBreakpointManager.loadState(state.getChild("breakpoint-manager")); }
    public XDebugSession[] getDebugSessions() {
        mySessions.removeIf(XDebugSessionImpl::isStopped);
        return mySessions.toArray(new XDebugSession[0]);
    }
    public XDebugSession getCurrentSession() { return myActiveSession != null && !myActiveSession.isStopped() ? myActiveSession : null; }
    public XDebugSession getDebugSession(ExecutionConsole console) {
        for (XDebugSessionImpl session : mySessions) {
            if (session.getRunContentDescriptor() != null && session.getRunContentDescriptor().getExecutionConsole() == console) return session;
        }
        return null;
    }
    public XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter) throws ExecutionException {
        XDebugSessionImpl session = new XDebugSessionImpl(myProject, environment.getRunProfile() == null ? "Debug" : environment.getRunProfile().getName(), myBreakpointManager);
        session.init(starter);
        // Here the session is only recorded and made current, whereas the platform's manager also
        // opens the debugger tab and tells XDebuggerManager.TOPIC listeners that the process
        // started.
        mySessions.add(session);
        myActiveSession = session;
        return session;
    }
}
