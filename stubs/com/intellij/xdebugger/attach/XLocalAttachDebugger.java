// Stand-in for the host platform's debugger that attaches to a local process.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;

public interface XLocalAttachDebugger {
    String getDebuggerDisplayName();
    void attachDebugSession(Project project, ProcessInfo processInfo) throws ExecutionException;
}
