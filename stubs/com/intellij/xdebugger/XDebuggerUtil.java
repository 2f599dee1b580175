// Stand-in for the host platform's debugger utilities.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.lang.Language;
import com.intellij.xdebugger.impl.XDebuggerUtilImpl;

public abstract class XDebuggerUtil {
    /**
     * A fixed static instance in this stub, where the platform gets the utility as an application
     * service.
     */
    private static final XDebuggerUtil ourInstance = new XDebuggerUtilImpl();
    public static XDebuggerUtil getInstance() { return ourInstance; }

    public abstract XSourcePosition createPosition(VirtualFile file, int line);
    public abstract XSourcePosition createPositionByOffset(VirtualFile file, int offset);
    public abstract XExpression createExpression(String text, Language language, String custom, EvaluationMode mode);
    public abstract XLineBreakpointType<?>[] getLineBreakpointTypes();
    public abstract void toggleLineBreakpoint(com.intellij.openapi.project.Project project, XLineBreakpointType<?> type, VirtualFile file, int line);
}
