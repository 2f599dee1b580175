// Stand-in for the host platform's description of a running OS process.
package com.intellij.execution.process;

import java.io.File;

public class ProcessInfo {
  public static final ProcessInfo[] EMPTY_ARRAY = new ProcessInfo[0];
  private final int myPid;
  private final String myCommandLine;
  private final String myExecutableName;
  private final String myArgs;
  private final String myExecutablePath;

  public ProcessInfo(int pid, String commandLine, String executableName, String args) { this(pid, commandLine, executableName, args, null); }
  public ProcessInfo(int pid, String commandLine, String executableName, String args, String executablePath) {
    myPid = pid;
    myCommandLine = commandLine;
    myExecutableName = executableName;
    myArgs = args;
    myExecutablePath = executablePath;
  }

  public int getPid() { return myPid; }
  public String getCommandLine() { return myCommandLine; }
  public String getExecutableName() { return myExecutableName; }
  public String getArgs() { return myArgs; }
  public String getExecutableCannonicalPath() { return myExecutablePath; }
  public String getExecutableDisplayName() {
    String name = myExecutableName;
    return name.endsWith(".exe") ? name.substring(0, name.length() - 4) : name;
  }

  static ProcessInfo of(ProcessHandle handle) {
    ProcessHandle.Info info = handle.info();
    String exe = info.command().orElse("");
    String args = info.arguments().map(a -> String.join(" ", a)).orElse("");
    String cmd = info.commandLine().orElse(exe);
    return new ProcessInfo((int)handle.pid(), cmd, new File(exe).getName(), args, exe.isEmpty() ? null : exe);
  }

  @Override public String toString() { return myPid + " (" + myCommandLine + ")"; }
}
