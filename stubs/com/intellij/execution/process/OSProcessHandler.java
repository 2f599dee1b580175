// Stand-in for the host platform's OS process handler built from a command line.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import java.nio.charset.Charset;

public class OSProcessHandler extends BaseOSProcessHandler {
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    // The process's charset comes from the command line here, and the text it prints is never read
    // into events in this stub.
    super(commandLine.createProcess(), commandLine.getCommandLineString(), commandLine.getCharset());
  }
  /**
   * Passes a null charset here, where the platform falls back to the IDE's default encoding.
   */
  public OSProcessHandler(Process process, String commandLine) { super(process, commandLine, null); }
  public OSProcessHandler(Process process, String commandLine, Charset charset) { super(process, commandLine, charset); }
}
