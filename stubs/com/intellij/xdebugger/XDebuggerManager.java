// Stand-in for the host platform's per-project debugger manager.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class XDebuggerManager {
    private static final Map<Project, XDebuggerManager> ourManagers = new WeakHashMap<>();

    /** The project's component (made with its kept state) where the project registers one. */
    public static synchronized XDebuggerManager getInstance(Project project) {
        // Without a registered component, this stub caches one manager per project in a weak map;
        // the platform takes the manager from the project's services.
        XDebuggerManager component = project.getComponent(XDebuggerManager.class);
        if (component != null) return component;
        return ourManagers.computeIfAbsent(project, XDebuggerManagerImpl::new);
    }

    public abstract XBreakpointManager getBreakpointManager();
    public abstract XDebugSession[] getDebugSessions();
    public abstract XDebugSession getCurrentSession();
    public abstract XDebugSession getDebugSession(ExecutionConsole console);
    public abstract XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter) throws ExecutionException;
}
