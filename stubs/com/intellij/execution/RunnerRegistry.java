// Stand-in for the host platform's registry of program runners (the "programRunner" extensions).
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ProgramRunner;

public class RunnerRegistry {
  private static final RunnerRegistry INSTANCE = new RunnerRegistry();

  public static RunnerRegistry getInstance() { return INSTANCE; }

  public ProgramRunner getRunner(String executorId, RunProfile settings) {
    if (settings == null) return null;
    for (ProgramRunner runner : ProgramRunner.PROGRAM_RUNNER_EP.getExtensions()) {
      if (runner.canRun(executorId, settings)) return runner;
    }
    return null;
  }

  public ProgramRunner[] getRegisteredRunners() { return ProgramRunner.PROGRAM_RUNNER_EP.getExtensions(); }
}
