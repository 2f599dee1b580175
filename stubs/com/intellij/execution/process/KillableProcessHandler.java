// Stand-in for the host platform's process handler that can kill its process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.KillableProcess;
import com.intellij.execution.configurations.GeneralCommandLine;
import java.nio.charset.Charset;

public class KillableProcessHandler extends OSProcessHandler implements KillableProcess {
  public KillableProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }
  /**
   * This stub ignores withMediator; on Windows the platform uses it to start the process through a
   * mediator so that it can be stopped softly.
   */
  public KillableProcessHandler(GeneralCommandLine commandLine, boolean withMediator) throws ExecutionException { super(commandLine); }
  public KillableProcessHandler(Process process, String commandLine) { super(process, commandLine); }
  public KillableProcessHandler(Process process, String commandLine, Charset charset) { super(process, commandLine, charset); }

  @Override public boolean canKillProcess() { return true; }
  @Override public void killProcess() {
    myProcess.descendants().forEach(ProcessHandle::destroyForcibly);
    myProcess.destroyForcibly();
  }
}
