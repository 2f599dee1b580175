// Stand-in for the host platform's colored-output process handler (plain output here).
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class ColoredProcessHandler extends KillableProcessHandler {
  public ColoredProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }
}
