// Stand-in for the host platform's attach provider (extension point "com.intellij.xdebugger.localAttachDebuggerProvider").
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import java.util.List;

public interface XLocalAttachDebuggerProvider {
    ExtensionPointName<XLocalAttachDebuggerProvider> EP = ExtensionPointName.create("com.intellij.xdebugger.localAttachDebuggerProvider");
    /**
     * Null in this stub, where the platform's default is its standard local process group.
     */
    default XLocalAttachGroup getAttachGroup() { return null; }
    List<XLocalAttachDebugger> getAvailableDebuggers(Project project, ProcessInfo processInfo, UserDataHolder contextHolder);
}
