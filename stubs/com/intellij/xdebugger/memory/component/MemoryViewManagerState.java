// Stand-in for the host platform's memory view settings.
package com.intellij.xdebugger.memory.component;

public class MemoryViewManagerState {
    public boolean isShowWithInstancesOnly = true;
    public boolean isShowWithDiffOnly = false;
    public boolean isShowTrackedOnly = false;
}
