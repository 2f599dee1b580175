// Stand-in for the host platform's registry of program runners (the "programRunner" extensions, then the host's default runner).
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.impl.DefaultRunProgramRunner;
import com.intellij.execution.runners.ProgramRunner;

public class RunnerRegistry {
  private static final RunnerRegistry INSTANCE = new RunnerRegistry();
  private final ProgramRunner<?> myDefaultRunner = new DefaultRunProgramRunner();

  public static RunnerRegistry getInstance() { return INSTANCE; }

  public ProgramRunner getRunner(String executorId, RunProfile settings) {
    if (settings == null) return null;
    for (ProgramRunner runner : getRegisteredRunners()) {
      if (runner.canRun(executorId, settings)) return runner;
    }
    return null;
  }

  public ProgramRunner[] getRegisteredRunners() {
    ProgramRunner[] extensions = ProgramRunner.PROGRAM_RUNNER_EP.getExtensions();
    ProgramRunner[] runners = java.util.Arrays.copyOf(extensions, extensions.length + 1);
    // The default runner is appended here; the platform's list holds just the registered
    // extensions.
    runners[extensions.length] = myDefaultRunner;
    return runners;
  }
}
