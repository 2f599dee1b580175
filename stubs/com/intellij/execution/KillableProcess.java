// Stand-in for the host platform's killable process marker.
package com.intellij.execution;

public interface KillableProcess {
  boolean canKillProcess();
  void killProcess();
}
