// Stand-in for the host platform's process handler that collects a process's output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import java.nio.charset.Charset;

public class CapturingProcessHandler extends OSProcessHandler {
  private final ProcessOutput myOutput = new ProcessOutput();

  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    init();
  }
  public CapturingProcessHandler(Process process, Charset charset, String commandLine) {
    super(process, commandLine, charset);
    init();
  }

  private void init() {
    addProcessListener(new ProcessAdapter() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) myOutput.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) myOutput.appendStderr(event.getText());
      }
      @Override public void processTerminated(ProcessEvent event) { myOutput.setExitCode(event.getExitCode()); }
    });
  }

  @Override public void startNotify() { if (!isStartNotified()) super.startNotify(); }

  public ProcessOutput runProcess() {
    startNotify();
    waitFor();
    return myOutput;
  }

  public ProcessOutput runProcess(int timeoutInMilliseconds) { return runProcess(timeoutInMilliseconds, true); }

  public ProcessOutput runProcess(int timeoutInMilliseconds, boolean destroyOnTimeout) {
    startNotify();
    if (!waitFor(timeoutInMilliseconds)) {
      myOutput.setTimeout();
      if (destroyOnTimeout) destroyProcess();
    }
    return myOutput;
  }
}
