// Stand-in for the host platform's OS process helpers, over ProcessHandle.
package com.intellij.execution.process;

public class OSProcessUtil {
  public static ProcessInfo[] getProcessList() {
    return ProcessHandle.allProcesses().filter(h -> h.info().command().isPresent()).map(ProcessInfo::of).toArray(ProcessInfo[]::new);
  }

  /**
   * This stub always returns true, since destroyForcibly returns the process itself; the platform
   * reports whether the kill succeeded.
   */
  public static boolean killProcessTree(Process process) {
    process.descendants().forEach(ProcessHandle::destroyForcibly);
    return process.destroyForcibly() != null;
  }

  public static void killProcess(Process process) { process.destroyForcibly(); }
  public static int getProcessID(Process process) { return (int)process.pid(); }
  public static int getCurrentProcessId() { return (int)ProcessHandle.current().pid(); }
}
