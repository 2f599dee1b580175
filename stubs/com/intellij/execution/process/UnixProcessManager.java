// Stand-in for the host platform's Unix process helpers.
package com.intellij.execution.process;

public class UnixProcessManager {
  public static int getCurrentProcessId() { return (int)ProcessHandle.current().pid(); }
  public static int getProcessId(Process process) { return (int)process.pid(); }
  /**
   * Destroys the descendants and then the process here, rather than sending SIGINT to the tree as
   * the host does.
   */
  public static void sendSigIntToProcessTree(Process process) { process.descendants().forEach(ProcessHandle::destroy); process.destroy(); }
}
