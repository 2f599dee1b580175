// Stand-in for the host platform's group of processes in the attach list.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import javax.swing.Icon;

public interface XLocalAttachGroup {
    int getOrder();
    String getGroupName();
    Icon getProcessIcon(Project project, ProcessInfo info, UserDataHolder dataHolder);
    String getProcessDisplayText(Project project, ProcessInfo info, UserDataHolder dataHolder);
    default String getProcessDescription(Project project, ProcessInfo info, UserDataHolder dataHolder) { return null; }
    int compare(Project project, ProcessInfo a, ProcessInfo b, UserDataHolder dataHolder);
}
