// Stand-in for the host platform's provider of a class's instances.
package com.intellij.xdebugger.memory.utils;

import com.intellij.xdebugger.memory.ui.ReferenceInfo;
import java.util.List;

public interface InstancesProvider {
    List<ReferenceInfo> getInstances(int limit);
}
