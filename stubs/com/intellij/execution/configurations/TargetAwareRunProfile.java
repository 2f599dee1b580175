// Stand-in for the host platform's run profile bound to execution targets.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionTarget;

public interface TargetAwareRunProfile extends RunProfile {
  boolean canRunOn(ExecutionTarget target);
}
