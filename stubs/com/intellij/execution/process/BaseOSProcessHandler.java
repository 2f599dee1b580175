// Stand-in for the host platform's OS process handler: pumps stdout/stderr to listeners and reports the exit.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public class BaseOSProcessHandler extends ProcessHandler {
  protected final Process myProcess;
  protected final String myCommandLine;
  protected final Charset myCharset;

  public BaseOSProcessHandler(Process process, String commandLine, Charset charset) {
    myProcess = process;
    myCommandLine = commandLine;
    myCharset = charset == null ? Charset.defaultCharset() : charset;
  }

  public Process getProcess() { return myProcess; }
  public String getCommandLine() { return myCommandLine; }
  public Charset getCharset() { return myCharset; }

  @Override
  public void startNotify() {
    if (myCommandLine != null) notifyTextAvailable(myCommandLine + "\n", ProcessOutputTypes.SYSTEM);
    super.startNotify();
    Thread out = pump(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread err = pump(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> {
      int code;
      try {
        code = myProcess.waitFor();
        out.join();
        err.join();
      }
      catch (InterruptedException e) { code = -1; }
      onOSProcessTerminated(code);
    }, "process waiter: " + myCommandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  protected void onOSProcessTerminated(int exitCode) { notifyProcessTerminated(exitCode); }

  private Thread pump(InputStream stream, Key type) {
    Thread t = new Thread(() -> {
      try (Reader reader = new InputStreamReader(stream, myCharset)) {
        char[] buf = new char[8192];
        StringBuilder line = new StringBuilder();
        int n;
        while ((n = reader.read(buf)) > 0) {
          for (int i = 0; i < n; i++) {
            line.append(buf[i]);
            if (buf[i] == '\n') { notifyTextAvailable(line.toString(), type); line.setLength(0); }
          }
          if (line.length() > 0 && !reader.ready()) { notifyTextAvailable(line.toString(), type); line.setLength(0); }
        }
        if (line.length() > 0) notifyTextAvailable(line.toString(), type);
      }
      catch (IOException ignored) { }
    }, "output reader: " + myCommandLine);
    t.setDaemon(true);
    t.start();
    return t;
  }

  @Override protected void destroyProcessImpl() {
    myProcess.descendants().forEach(ProcessHandle::destroy);
    myProcess.destroy();
  }

  @Override protected void detachProcessImpl() { new Thread(this::notifyProcessDetached).start(); }
  @Override public boolean detachIsDefault() { return false; }
  @Override public OutputStream getProcessInput() { return myProcess.getOutputStream(); }
}
